/*
 * Reads the whole response from the URL as UTF-8 text and closes the reader.
 */
package app.home

import java.net.URL

class UrlTextFetcher(
    private val url: String,
) {
    suspend fun fetch(): String =
        URL(url).openStream().bufferedReader().use { it.readText() }
}
