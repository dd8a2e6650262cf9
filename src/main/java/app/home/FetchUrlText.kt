/*
 * Reads the whole response at a URL as one string, using blocking stream calls.
 */
package app.home

internal suspend fun fetchUrlText(url: String): String =
    java.net.URL(url).openStream().bufferedReader().use { it.readText() }
