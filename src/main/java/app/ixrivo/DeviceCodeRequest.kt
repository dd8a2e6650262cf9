/*
 * Starts the OAuth device authorization flow by posting the client id and requested scopes as a
 * form to the device endpoint and mapping the JSON reply into a DeviceCodeResponse. The blocking
 * OkHttp call runs on the IO dispatcher, and any non-2xx reply becomes an IOException.
 */
package app.ixrivo

import app.json.MathUtils
import app.trakt.DeviceCodeResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

internal object DeviceCodeRequest {
        /** Callers run the request as DeviceCodeRequest(). */
        suspend operator fun invoke(): DeviceCodeResponse = request()

        suspend fun request(): DeviceCodeResponse = withContext(Dispatchers.IO) {
            val formBody = FormBody.Builder()
                .add("client_id", "YOUR_IXRIVO_CLIENT_ID")
                .add("scope", "media:read media:write")
                .build()
            val request = Request.Builder()
                .url(IxrivoUrls.apiUrl("/oauth2/device", emptyMap()))
                .header("User-Agent", MathUtils.getUserAgent() ?: "RalvoNia/3.0.0")
                .method("POST", formBody)
                .build()
            // use closes the response even when an exception is thrown, which releases the
            // connection back to the shared client.
            HttpClients.httpClient.newCall(request).execute().use { response ->
                val body = response.body?.string() ?: ""
                if (!response.isSuccessful) {
                    throw IOException("Ixrivo device code failed: HTTP ${response.code} $body")
                }
                val json = JSONObject(body)
                // The complete verification link wins; otherwise the plain verification address is used.
                val complete = json.optString("verification_uri_complete").trim()
                // Falls back to the verification_url spelling when verification_uri is blank or
                // absent.
                val verificationUri = json.optString("verification_uri").ifBlank {
                    json.optString("verification_url")
                }
                // getString and getInt throw JSONException when device_code, user_code or
                // expires_in is missing; only interval has a default, 5.
                DeviceCodeResponse(
                    deviceCode = json.getString("device_code"),
                    userCode = json.getString("user_code"),
                    verificationUrl = complete.ifBlank { verificationUri },
                    expiresIn = json.getInt("expires_in"),
                    interval = json.optInt("interval", 5)
                )
            }
        }
    }
