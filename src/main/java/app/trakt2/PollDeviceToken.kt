/*
 * Polls the device-token endpoint until the user approves the device code, then saves the access
 * and refresh tokens in the current profile's ProfileStore and returns. Each pass first checks for
 * cancellation and the code's deadline, then waits while the process is less than visible, then
 * posts the device code and reads the reply. Pending and slow-down replies wait and retry, with
 * slow-down lengthening every later wait. Known terminal error codes throw IOException. A failed
 * network call is retried after the current interval, like a pending reply.
 */
package app.trakt2

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.IOException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.json.SyncUtils2
import app.trakt.DeviceCodeResponse

internal suspend fun PollDeviceToken(context: Context, request: DeviceCodeResponse) {
    val tokens = ProfileStore(context, PrefKeys.profileName())
    // The deadline is an absolute time in milliseconds. For example, expiresIn 600 ends polling
    // 600000 ms from now. It is checked only at the top of the loop, so a wait already under way
    // can run past it.
    val deadline = System.currentTimeMillis() + request.expiresIn * 1000L
    // The interval never drops below 5 seconds, so a server interval of 1 still gives a 5-second
    // wait.
    var intervalSeconds = request.interval.toLong().coerceAtLeast(5L)

    while (true) {
        // Throws if the caller's coroutine was cancelled, so the loop stops before any further
        // network work.
        currentCoroutineContext().ensureActive()
        if (System.currentTimeMillis() > deadline) {
            throw IOException("Device code expired")
        }

        // This is null when the service or this process's entry is unavailable, and polling then
        // goes ahead as if the app were visible.
        val processImportance = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }
            ?.importance

        // Polling pauses while the app is not visible.
        if (processImportance != null &&
            processImportance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        ) {
            // While the app is hidden, visibility is rechecked every second without posting. The
            // deadline keeps running during the pause.
            delay(1_000L)
            continue
        }

        // The device code is sent under both the "code" and "device_code" keys.
        val body = JSONObject().apply {
            put("code", request.deviceCode)
            put("device_code", request.deviceCode)
            if (!"YOUR_WETRAKR_CLIENT_ID".isBlank()) {
                put("client_id", "YOUR_WETRAKR_CLIENT_ID")
            }
        }
        val httpRequest = Request.Builder()
            .url("https://api.wetrakr.com/oauth/device/token")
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

        // Only IOException is turned into null here; any other exception from the call leaves the
        // function.
        val networkResponse = try {
            HttpHolder.client.newCall(httpRequest).execute()
        } catch (e: IOException) {
            null
        }

        if (networkResponse == null) {
            delay(intervalSeconds * 1000L)
            continue
        }

        networkResponse.use { response ->
            val raw = response.body?.string().orEmpty()
            // A body that is not JSON gives a null root, which reaches the error handling below as
            // an empty error.
            val root = runCatching { JSONObject(raw) }.getOrNull()

            // Success needs both a 2xx status and a non-blank access_token. A 2xx reply without a
            // token falls through to the error handling and is polled again.
            if (response.isSuccessful && !root?.optString("access_token").isNullOrBlank()) {
                // A missing expires_in defaults to 604800 seconds (7 days). It is stored as an
                // absolute expiry in milliseconds.
                val expiresIn = root?.optLong("expires_in", 60L * 60L * 24L * 7L) ?: (60L * 60L * 24L * 7L)
                tokens.saveTokens(
                    accessExpiresAt = expiresIn * 1000L + System.currentTimeMillis(),
                    accessToken = root!!.getString("access_token"),
                    refreshToken = root.optString("refresh_token"),
                )
                return
            }

            when (val error = root?.optString("error").orEmpty()) {
                "authorization_pending" -> Unit
                "slow_down" -> {
                    // Each slow_down adds 5 seconds for the rest of polling, so the wait goes 5,
                    // then 10, then 15.
                    intervalSeconds += 5L
                }

                "expired_token" -> throw IOException("Device code expired")
                "access_denied" -> throw IOException("WeTrakr access was denied")
                "invalid_code" -> throw IOException("WeTrakr code is no longer valid")
                "already_used" -> throw IOException("That WeTrakr code was already used")
                "invalid_client" -> throw IOException("WeTrakr client is not recognized")
                "invalid_request" -> throw IOException("WeTrakr login request was rejected")
                else -> {
                    // A 429 reply without a known error code also adds 5 seconds. An empty error,
                    // or an unknown error sent with HTTP 400, just keeps polling. Any other
                    // unknown error throws the server's message, or the error code when the
                    // message is blank.
                    if (response.code == 429) {
                        intervalSeconds += 5L
                    } else if (error.isNotEmpty() && response.code != 400) {
                        throw IOException(
                            root?.optString("message")
                                ?.takeIf { it.isNotBlank() }
                                ?: error,
                        )
                    }
                }
            }
        }

        // One shared wait serves pending, slow_down, 429 and every ignored reply.
        delay(intervalSeconds * 1000L)
    }
}
