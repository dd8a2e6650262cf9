package app.home

import android.os.SystemClock
import app.startup.StartupLog
import com.google.firebase.auth.FirebaseUser
import java.util.concurrent.CancellationException

/**
 * Starts the scrape session for [user] and logs how long the step took,
 * or that it was cancelled or failed.
 */
class ScrapeSessionLoader(private val user: FirebaseUser) {
    suspend fun load(): Any? {
        val stepLabel = "bootstrap.scrapeSession"
        // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock
        // changes.
        val startedAt = SystemClock.elapsedRealtime()
        return try {
            val payload = AccountRepository.startScrapeSession(user.uid)
            StartupLog.logStep(stepLabel, "${SystemClock.elapsedRealtime() - startedAt}ms")
            payload
        } catch (err: CancellationException) {
            StartupLog.logStep(stepLabel, "cancelled after ${SystemClock.elapsedRealtime() - startedAt}ms")
            throw err
        } catch (err: Throwable) {
            StartupLog.logFailure(stepLabel, "${SystemClock.elapsedRealtime() - startedAt}ms", err)
            throw err
        }
    }
}
