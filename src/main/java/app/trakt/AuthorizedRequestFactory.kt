/*
 * Turns an access token into an OkHttp request for a fixed URL, carrying the headers that
 * TraktClient.buildHeaders derives from that token; no method is set, so the builder's default GET
 * is used.
 */
package app.trakt

import okhttp3.Request

private class AuthorizedRequestFactory(private val url: String, private val client: TraktClient, private val mode: Int) : (String) -> Request {
    override fun invoke(token: String): Request {
        val builder = Request.Builder().url(url)
        return when (mode) {
            0 -> {
                builder.headers(TraktClient.buildHeaders(token))
                builder.build()
            }
            else -> {
                builder.headers(TraktClient.buildHeaders(token))
                builder.build()
            }
        }
    }
}
