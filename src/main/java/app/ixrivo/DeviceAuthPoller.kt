/*
 * Each pass of the loop checks cancellation and the deadline, waits while the app is not visible,
 * then posts the device-code grant. The response either saves the tokens and ends the call, keeps
 * polling (pending, slow_down or an unreadable answer), or yields an error that ends it.
 */
package app.ixrivo

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.json.MathUtils
import app.trakt.DeviceCodeResponse
import java.io.IOException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

/**
 * Polls POST /oauth2/token with the device code until Ixrivo hands out tokens, which are stored
 * for the selected profile (IxrivoStore.saveTokens also republishes ProfileRegistry). Ends with an
 * IOException when the code expires or the user refuses, and stops when the coroutine is
 * cancelled. While the app is in the background it waits without polling.
 */
suspend fun DeviceAuthPoller(context: Context, device: DeviceCodeResponse) {
    val store = IxrivoStore(context, ProfilePrefs.currentProfileKey())
    // expiresIn is in seconds: 600 gives a deadline 600,000 ms from now.
    val deadline = System.currentTimeMillis() + device.expiresIn * 1000L
    // An interval of 0 still polls once a second; 5 gives 5,000 ms.
    var intervalMs = device.interval.toLong().coerceAtLeast(1L) * 1000L
    while (true) {
        currentCoroutineContext().ensureActive()
        if (System.currentTimeMillis() > deadline) throw IOException("Device code expired")
        // Importance null (own process not listed) counts as visible, so polling goes on.
        val importance = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.importance
        // Larger importance values mean less visible, so anything above VISIBLE waits.
        if (importance != null && importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
            // The deadline is still checked on each of these one-second waits.
            delay(1_000L)
            continue
        }
        val form = FormBody.Builder()
            .add("grant_type", "urn:ietf:params:oauth:grant-type:device_code")
            .add("device_code", device.deviceCode)
            .add("client_id", "YOUR_IXRIVO_CLIENT_ID")
            .build()
        val request = Request.Builder()
            .url(IxrivoUrls.apiUrl("/oauth2/token", emptyMap()))
            .header("User-Agent", MathUtils.getUserAgent() ?: "RalvoNia/3.0.0")
            .post(form)
            .build()
        // A network failure is retried on the next poll.
        val failure = try {
            HttpClients.httpClient.newCall(request).execute().use { response ->
                val raw = response.body?.string().orEmpty()
                // A body that is not JSON leaves json null and error empty, which is read as
                // pending.
                val json = runCatching { JSONObject(raw) }.getOrNull()
                val access = json?.optString("access_token").orEmpty()
                if (response.isSuccessful && access.isNotBlank()) {
                    // json is non-null here, because the non-blank access token came from it;
                    // expires_in falls back to 86,400 s.
                    store.saveTokens(
                        System.currentTimeMillis() + json!!.optLong("expires_in", 86_400L) * 1000L,
                        access,
                        json.optString("refresh_token").takeIf { it.isNotBlank() },
                    )
                    return
                }
                when (val error = json?.optString("error").orEmpty()) {
                    "authorization_pending", "" -> null
                    "slow_down" -> {
                        // Every later wait grows too: 5,000 ms becomes 10,000 ms.
                        intervalMs += 5_000L
                        null
                    }
                    "expired_token" -> IOException("Device code expired")
                    "access_denied" -> IOException("Ixrivo authorization was denied")
                    else -> IOException(json?.optString("error_description")?.takeIf { it.isNotBlank() } ?: error)
                }
            }
        } catch (error: IOException) {
            null
        }
        // Thrown outside the try, so the IOException catch does not turn it into a retry.
        if (failure != null) throw failure
        delay(intervalMs)
    }
}
