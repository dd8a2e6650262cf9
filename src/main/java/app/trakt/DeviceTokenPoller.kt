/*
 * Polls the device-token endpoint until the user approves the device code, then stores the access
 * token, refresh token and absolute expiry in SyncPrefs. The public function wraps a one-shot job
 * whose loop first checks cancellation and the code's deadline on each round. While the process
 * ranks as background, the loop only waits one second; otherwise it posts the device code and then
 * sleeps for the current interval. Pending, slow-down and unreadable replies keep the loop going,
 * while denial, expiry and other named errors end it by throwing.
 */
package app.trakt

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.json.SyncUtils2
import java.io.IOException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun DeviceTokenPoller(context: Context, deviceCode: DeviceCodeResponse) = DeviceTokenPollerJob(context, deviceCode).poll()

private class DeviceTokenPollerJob(private val context: Context, private val deviceCode: DeviceCodeResponse) {
    suspend fun poll() {
        val prefs = SyncPrefs(context)
        val startedAt = System.currentTimeMillis()
        // Converts the interval from seconds to milliseconds with a one-second floor: an interval
        // of 5 gives 5000 ms, and 0 gives 1000 ms.
        var intervalMs = deviceCode.interval.toLong().coerceAtLeast(1L) * 1000L
        // The deadline counts from the start of polling: expiresIn 600 places it 600000 ms after
        // startedAt.
        val expiresAt = startedAt + (deviceCode.expiresIn * 1000L)
        while (true) {
            currentCoroutineContext().ensureActive()
            if (System.currentTimeMillis() > expiresAt) throw IOException("Device code expired")
            val activityManager = context.getSystemService("activity") as? ActivityManager
            // If this process has no entry, processInfo is null and polling proceeds as if the app
            // were in the foreground.
            val processInfo = activityManager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }
            // Importance above 200 (visible) means the app is in the background: wait without polling.
            if (processInfo != null && processInfo.importance > 200) delay(1000L) else {
                Request.Builder()
                    .url("https://api.trakt.tv/oauth/device/token")
                    .header("Content-Type", "application/json")
                    .header("User-Agent", SyncUtils2.cachedKey ?: "RalvoNia/3.0.0")
                    .method("POST", JSONObject()
                        .put("code", deviceCode.deviceCode)
                        .put("client_id", "YOUR_TRAKT_CLIENT_ID")
                        .toString()
                        .toRequestBody("application/json".toMediaType()))
                    .build()
                    .let { request ->
                        val failure = try {
                            TraktHttp.client.newCall(request).execute().use { response ->
                                val raw = response.body?.string().orEmpty()
                                if (response.isSuccessful) {
                                    val json = JSONObject(raw)
                                    // The stored expiry is absolute: the current time plus
                                    // expires_in seconds converted to milliseconds.
                                    prefs.saveTokens(expiresAt = System.currentTimeMillis() + json.getLong("expires_in") * 1000L, accessToken = json.getString("access_token"), refreshToken = json.getString("refresh_token"))
                                    // This non-local return ends poll() as soon as the tokens are
                                    // saved; use still closes the response.
                                    return
                                }
                                // Each slow_down reply adds 5 s to every later wait, so 5000 ms
                                // becomes 10000 ms, then 15000 ms.
                                if (raw.contains("slow_down", ignoreCase = true)) intervalMs += 5000L
                                val json = runCatching { JSONObject(raw) }.getOrNull()
                                // A body that fails to parse or lacks an error field maps to an
                                // empty code and is handled like authorization_pending; any
                                // unlisted code fails with its description.
                                when (val errorCode = json?.optString("error").orEmpty()) {
                                    "expired_token" -> IOException("Device code expired")
                                    "access_denied" -> IOException("Trakt authorization was denied")
                                    "authorization_pending", "slow_down", "" -> null
                                    else -> IOException(json?.optString("error_description") ?: errorCode)
                                }
                            }
                        } catch (error: IOException) {
                            // Network failures are retried on the next poll.
                            null
                        }
                        // The throw happens outside the try, so denial and expiry escape instead
                        // of being caught as retryable network errors.
                        if (failure != null) throw failure
                    }
                // This line is reached only after a continuing reply or a network error, because
                // success returns and a named failure throws.
                delay(intervalMs)
            }
        }
    }
}
