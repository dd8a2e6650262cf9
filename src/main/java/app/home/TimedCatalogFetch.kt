/*
 * Fetches the user's custom catalogs and logs the elapsed time under one stage name whether the
 * call succeeds, is cancelled or fails. Every outcome other than success is rethrown.
 */
package app.home

import android.os.SystemClock
import app.startup.StartupLog
import com.google.firebase.auth.FirebaseUser
import java.util.concurrent.CancellationException

private suspend fun fetchCatalogsTimed(user: FirebaseUser): List<Map<String, Any?>> {
    val stage = "bootstrap.customCatalogs"
    // elapsedRealtime is monotonic, so wall-clock changes do not skew the logged durations.
    val started = SystemClock.elapsedRealtime()
    return try {
        AccountRepository.fetchCatalogs(user.uid).also {
            StartupLog.logStep(stage, "${SystemClock.elapsedRealtime() - started}ms")
        }
    } catch (error: CancellationException) {
        StartupLog.logStep(stage, "cancelled after ${SystemClock.elapsedRealtime() - started}ms")
        throw error
    } catch (error: Throwable) {
        StartupLog.logFailure(stage, "${SystemClock.elapsedRealtime() - started}ms", error)
        throw error
    }
}
