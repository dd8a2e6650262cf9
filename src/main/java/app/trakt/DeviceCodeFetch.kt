/*
 * Starts the OAuth device flow by posting the client id as JSON to the device-code endpoint. It
 * parses the reply into a DeviceCodeResponse, whose device code, interval and lifetime
 * DeviceTokenPoller then polls with.
 */
package app.trakt

import app.json.SyncUtils2
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun DeviceCodeFetch(client: OkHttpClient = TraktHttp.client): DeviceCodeResponse {
        val body = JSONObject().put("client_id", "YOUR_TRAKT_CLIENT_ID")
        val request = Request.Builder()
            .url("https://api.trakt.tv/oauth/device/code")
            .header("Content-Type", "application/json")
            .header("User-Agent", SyncUtils2.cachedKey ?: "RalvoNia/3.0.0")
            .method("POST", body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // execute() runs the call synchronously, and use closes the response even when the status
        // check or JSON parsing below throws.
        return client.newCall(request).execute().use { response ->
            val raw = response.body?.string().orEmpty()
            // The body is read before this check so that a non-2xx failure message can include
            // both the status code and the server's text.
            if (!response.isSuccessful) throw IOException("Trakt device code failed: HTTP ${response.code} $raw")
            val json = JSONObject(raw)
            // getInt and getString throw JSONException when a field is missing or has the wrong
            // type; they never fall back to a default.
            DeviceCodeResponse(
                expiresIn = json.getInt("expires_in"),
                interval = json.getInt("interval"),
                deviceCode = json.getString("device_code"),
                userCode = json.getString("user_code"),
                verificationUrl = json.getString("verification_url"),
            )
        }
    }
