/*
 * Writes info-level log lines tagged DsPlay, each prefixed with milliseconds elapsed since
 * lastStartMs, or -1 while it is unset.
 */
package app.autoplay

import android.os.SystemClock
import android.util.Log

object DsPlayLog {
    @Volatile
    var lastStartMs: Long = 0L

    fun log(message: String) {
        val elapsed =
            if (lastStartMs > 0L) {
                SystemClock.elapsedRealtime() - lastStartMs
            } else {
                -1L
            }
        Log.i("DsPlay", "+${elapsed}ms $message")
    }
}
