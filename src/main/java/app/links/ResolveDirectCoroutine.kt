/*
 * Resolves a media URL by tagging it with a provider query parameter, issuing one GET with the
 * caller's client, and classifying the answer. A response that stays on the requesting host is a
 * failure. A 3xx with a Location header yields that target. Any other successful response yields
 * the response URL, which is the final URL when the client follows redirects. Other status codes
 * give a non-retryable failure, while thrown exceptions give a retryable one, except cancellation,
 * which is rethrown.
 */
package app.links

import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CancellationException

/**
 * Resolves a direct media URL using a caller-provided client,
 * tagging the request with the provider name.
 */
suspend fun resolveDirectCoroutine(
    url: String,
    providerName: String,
    httpClient: OkHttpClient
): ResolveResult {
    // Append the provider as a query parameter
    val finalUrl = try {
        val parsed = URL(url)
        val existingQuery = buildString {
            val q = parsed.query
            if (!q.isNullOrBlank()) append(q).append("&")
            append("provider=").append(
                URLEncoder.encode(providerName, "UTF-8")
            )
        }
        URL(
            parsed.protocol, parsed.host, parsed.port,
            parsed.path + (if (existingQuery.isNotEmpty()) "?$existingQuery" else "")
        ).toString()
    } catch (_: Exception) {
        // Fallback: simple string append
        url +
            (if (url.contains("?")) "&" else "?") +
            "provider=" + URLEncoder.encode(providerName, "UTF-8")
    }

    return try {
        val request = Request.Builder()
            .url(finalUrl)
            .get()
            .build()
        // execute() blocks the calling thread. The use block below closes the response on every
        // path.
        val response = httpClient.newCall(request).execute()
        response.use { resp ->
            val originalHost = runCatching {
                URL(finalUrl).host.lowercase()
            }.getOrNull().orEmpty()
            val rawRedirectUrl = resp.header("Location")?.trim()
                .takeUnless { it.isNullOrEmpty() }
            val redirectedUrl = rawRedirectUrl?.let { location ->
                if (location.startsWith("http")) {
                    location
                } else {
                    // A relative Location is resolved against the caller's URL, not the tagged
                    // one.
                    URL(URL(url), location).toString()
                }
            }
            val responseUrl = redirectedUrl ?: resp.request.url.toString()
            val redirectHost = runCatching {
                URL(responseUrl).host.lowercase()
            }.getOrNull().orEmpty()
            val httpCode = resp.code

            when {
                // The same-host test runs first, so even a 3xx that points back to the original
                // host is a failure.
                originalHost.isNotBlank() &&
                    originalHost == redirectHost -> ResolveFailure(
                    reason = "direct: HTTP $httpCode, no redirect off $originalHost",
                )

                httpCode in 300..399 && redirectedUrl != null -> RedirectResult(redirectedUrl)

                resp.isSuccessful -> RedirectResult(responseUrl)

                else -> ResolveFailure(
                    reason = "direct: HTTP $httpCode from $redirectHost",
                )
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it propagates instead of being turned into a retryable
        // failure.
        throw e
    } catch (e: Exception) {
        val errType = e.javaClass.simpleName
        // The message is cut to 80 characters. A null message appears as "null" in the reason.
        val errMsg = e.message?.take(80)
        ResolveFailure(
            reason = "direct: $errType: $errMsg",
            retryable = true,
        )
    }
}
