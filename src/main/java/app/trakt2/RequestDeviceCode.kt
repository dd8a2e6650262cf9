/*
 * Asks the WeTrakr device-code endpoint for a new device code and maps the JSON reply into a
 * DeviceCodeResponse for the polling step. A non-2xx reply becomes an IOException carrying the
 * server's message, else its error field, else the HTTP status. Any IOException whose cause chain
 * points to a timeout is thrown again with a timeout message, keeping the original as its cause.
 */
package app.trakt2

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.json.SyncUtils2
import app.trakt.DeviceCodeResponse

internal suspend fun RequestDeviceCode(): DeviceCodeResponse {
    val body = JSONObject().apply {
        if (!"YOUR_WETRAKR_CLIENT_ID".isBlank()) {
            put("client_id", "YOUR_WETRAKR_CLIENT_ID")
        }
    }
    val request = Request.Builder()
        .url("https://api.wetrakr.com/oauth/device/code")
        .header("Content-Type", "application/json")
        .header("wetrakr-api-version", "1")
        .apply {
            if (!"YOUR_WETRAKR_CLIENT_ID".isBlank()) {
                header("wetrakr-api-key", "YOUR_WETRAKR_CLIENT_ID")
            }
        }
        .header("User-Agent", SyncUtils2.cachedKey ?: "RalvoNia/3.0.0")
        .post(body.toString().toRequestBody(HttpHolder.jsonMediaType))
        .build()

    return try {
        HttpHolder.client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                val message = runCatching { JSONObject(raw) }.getOrNull()?.let { root ->
                    root.optString("message").takeIf { it.isNotBlank() }
                        ?: root.optString("error").takeIf { it.isNotBlank() }
                } ?: "WeTrakr device code failed: HTTP ${response.code}"
                throw IOException(message)
            }

            // A malformed body or a missing device_code or user_code throws JSONException, which
            // the IOException catch below does not handle.
            val root = JSONObject(raw)
            DeviceCodeResponse(
                deviceCode = root.getString("device_code"),
                userCode = root.getString("user_code"),
                verificationUrl = root.optString("verification_url").takeIf { it.isNotBlank() }
                    ?: root.optString("verification_uri").takeIf { it.isNotBlank() }
                    ?: "https://wetrakr.com/activate",
                expiresIn = root.optInt("expires_in", 10 * 60),
                interval = root.optInt("interval", 5),
            )
        }
    } catch (error: IOException) {
        // A timeout anywhere in the cause chain is reported as a timeout.
        val message = generateSequence(error as Throwable?) { it.cause }.any { cause ->
            cause is SocketTimeoutException ||
                cause.message.orEmpty().lowercase(Locale.ROOT).let { msg ->
                    msg.contains("timeout") || msg.contains("timed out")
                }
        }
        // For example, a SocketTimeoutException nested as a cause, or any message containing
        // "timed out", takes this path.
        if (message) throw IOException("WeTrakr api timedout", error)
        throw error
    }
}
