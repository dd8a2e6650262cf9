package app.startup

import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Single debug surface for early startup diagnostics.
 *
 * Uses process elapsed time (from process start) so it is monotonic and consistent across threads.
 */
object StartupLog {
    // Monotonic clock. Use process start if available, otherwise fall back to first call.
    val startElapsedMs: Long =
        runCatching { Process.getStartElapsedRealtime() }
            .getOrDefault(SystemClock.elapsedRealtime())

    fun logLine(
        priority: Int,
        message: String,
    ) {
        // Measured from process start, so a start of 10000 and a current time of 10250 give
        // "+250ms".
        val elapsedMs = SystemClock.elapsedRealtime() - startElapsedMs
        val line = "+${elapsedMs}ms $message"

        Log.println(priority, "StartupFlow", line)
        // A Crashlytics failure this early is swallowed so logging never throws; logcat has
        // already received the line.
        runCatching { FirebaseCrashlytics.getInstance().log("StartupFlow $line") }
    }

    fun logStep(
        step: String,
        detail: String = "",
    ) {
        val suffix = if (detail.isEmpty()) "" else " · $detail"
        logLine(Log.INFO, "$step$suffix")
    }

    fun logFailure(
        step: String,
        detail: String = "",
        throwable: Throwable? = null,
    ) {
        // Empty parts are dropped, so with no detail and no throwable the line ends at "FAILED
        // step".
        val tail =
            listOf(
                detail,
                throwable?.let { "${it::class.java.simpleName}: ${it.message}" } ?: "",
            ).filter { it.isNotEmpty() }.joinToString(" · ")

        logLine(Log.WARN, "FAILED $step${if (tail.isEmpty()) "" else " · $tail"}")
    }
}
