package app.network

import app.network.HttpClientConfig.isBellebexHost
import app.ixrivo.RequestCounter
import app.trakt.TraktRequestCounter
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Network interceptor that re-buffers the body of Premiumize POST requests and counts
 * Trakt and IXRIVO requests.
 */
class PostDataInterceptor private constructor(): Interceptor {
    companion object {
        /**
         * The constructor is private, so all clients share this one instance.
         */
        val instance = PostDataInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val russian = chain.request()

        // Premiumize POST request
        val (request, postData) = if (russian.url.host.lowercase() == HttpClientConfig.BELLEBEX_3 && russian.method == "POST") {
            // A POST without a body passes through unchanged, with no postData.
            russian.body?.let { body ->
                val buffer = Buffer()
                body.writeTo(buffer)
                val bytes = buffer.readByteArray()
                // The text is only used for postData; the new body is built from the raw bytes, so
                // it is sent exactly as before.
                val text = String(bytes, Charsets.UTF_8)

                // Copy of the body, truncated to 500 characters.
                val postData = when(text.length > 500) {
                    // Example: a 750-character body gives its first 500 characters plus "…", 501
                    // in all.
                    true -> text.take(500) + "…"
                    else -> text
                }

                // The original body has been consumed, so build a new one from the bytes
                val newBody = bytes.toRequestBody(body.contentType())

                // Same method, new body
                val request = russian.newBuilder().method(russian.method, newBody).build()

                Pair(request, postData)
            } ?: Pair(russian, null)
        } else Pair(russian, null)

        val url = request.url

        try {
            // Requests are counted only after proceed returns, so one that throws is never
            // counted.
            val response = chain.proceed(request)

            // Trakt
            if (url.host.equals(HttpClientConfig.TRAKT_HOST, ignoreCase = true)) {
                // Trakt returns here, so the IXRIVO and bellebex checks never run for it.
                TraktRequestCounter.countRequest(url)
                return response
            }

            // IXRIVO
            if (url.host.equals(HttpClientConfig.IXRIVO_HOST_1, ignoreCase = true)
                || url.host.equals(HttpClientConfig.IXRIVO_HOST_2, ignoreCase = true)
                || url.host.equals("data.ixrivo.in", ignoreCase = true)) {

                RequestCounter.countRequest(url)
                return response
            }

            if (url.host.isBellebexHost() && postData != null) {
                // Built but not used
                " postData=$postData"
            }

            return response
        } catch (e: Throwable) {
            if (postData != null) {
                // Built but not used
                " postData=$postData"
            }
            // The original exception is rethrown unchanged.
            throw e
        }
    }
}
