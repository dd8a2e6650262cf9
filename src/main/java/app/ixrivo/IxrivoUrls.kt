/*
 * Builds API URLs on the fixed host, always adding client id, app name and app version query
 * parameters before the caller's own.
 */
package app.ixrivo

import app.json.MathUtils
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

object IxrivoUrls {
    fun apiUrl(path: String, params: Map<String, String>): HttpUrl {
        val builder = ("https://api.ixrivo.com" + path).toHttpUrl().newBuilder()
        builder.addQueryParameter("client_id", "YOUR_IXRIVO_CLIENT_ID")
        builder.addQueryParameter("app-name", "ralvonia")
        builder.addQueryParameter("app-version", MathUtils.getAppVersion() ?: "3.0.0")
        // Caller parameters are appended, not merged, so a repeated key appears twice.
        for ((key, value) in params) {
            builder.addQueryParameter(key, value)
        }
        return builder.build()
    }
}
