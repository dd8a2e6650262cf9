/*
 * Runs the local watchlist step of profile startup and logs how long it took. If the plan uses the
 * remote watchlist, it sets the profile's home items to an empty list. Otherwise it builds the
 * watchlist on the IO dispatcher, logging and swallowing build failures while letting cancellation
 * propagate.
 */
package app.startup

import android.content.Context
import android.os.SystemClock
import app.home.CatalogStore
import app.home.WatchlistBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppWatchlistLoader(
    plan: ProfileLibraryPlan,
    profileKey: String,
    context: Context,
    contentOptions: Map<String, Any?>
) {
    val tag = "profile.appWatchlist"
    val start = SystemClock.elapsedRealtime()
    try {
        if (plan.useRemoteWatchlist) {
            CatalogStore.setHomeItems(profileKey, emptyList())
        } else {
            // Swallowing the builder's failure here lets the timing step below still run.
            runCatching {
                withContext(Dispatchers.IO) {
                    WatchlistBuilder(contentOptions, profileKey).build()
                }
            }.onFailure {
                // Cancellation keeps propagating; only real failures are logged here
                if (it is CancellationException) throw it
                StartupLog.logFailure("profile.appWatchlist", "", it)
            }
        }
        StartupLog.logStep(tag, "${SystemClock.elapsedRealtime() - start}ms")
    } catch (e: CancellationException) {
        StartupLog.logStep(tag, "cancelled after ${SystemClock.elapsedRealtime() - start}ms")
        // Rethrown so the launching scope sees the cancellation.
        throw e
    } catch (e: Throwable) {
        StartupLog.logFailure(tag, "${SystemClock.elapsedRealtime() - start}ms", e)
        throw e
    }
}
