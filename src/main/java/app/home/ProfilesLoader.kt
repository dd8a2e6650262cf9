package app.home

import android.os.SystemClock
import app.startup.StartupLog
import com.google.firebase.auth.FirebaseUser
import java.util.concurrent.CancellationException

/**
 * Loads the profiles of [user] and logs how long the step took,
 * or that it was cancelled or failed.
 */
class ProfilesLoader(private val user: FirebaseUser) {
    suspend fun load(): Any? {
        val stepLabel = "bootstrap.profiles"
        val startedAt = SystemClock.elapsedRealtime()
        // Retrying is left to loadAccountWithRetry; the logged time covers every attempt.
        return try {
            val payload = AccountRepository.loadAccountWithRetry(user.uid)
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
