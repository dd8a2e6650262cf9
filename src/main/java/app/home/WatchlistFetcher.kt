/*
 * Loads the continue-watching list through MediaSyncHelper and stores it in CatalogStore under the
 * profile id. Failures are logged to StartupLog as the library.watchlist step and swallowed, while
 * cancellation is rethrown so the caller's coroutine still stops.
 */
package app.home

import android.content.Context
import app.startup.StartupLog
import app.sync.MediaSyncHelper
import kotlinx.coroutines.CancellationException

/** Fetches and caches the watchlist for a profile. */
internal class WatchlistFetcher(
    private val context: Context,
    private val profileId: String,
) {
    suspend fun run() {
        try {
            val watchlist = MediaSyncHelper.fetchContinueWatchingAsync(context)
            CatalogStore.setWatchlist(watchlist, profileId)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            StartupLog.logFailure(
                step = "library.watchlist",
                detail = "reason=profile_entry profile=$profileId",
                throwable = error,
            )
        }
    }
}
