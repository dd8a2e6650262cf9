/*
 * Pushes continue-watching data, then runs a full media sync. Any failure other than cancellation
 * is logged under "library.continueWatching" rather than thrown.
 */
package app.home

import android.content.Context

import app.sync.MediaSyncHelper
import app.startup.StartupLog

import java.util.concurrent.CancellationException

class ContinueWatchingLoader(
    private val context: Context
) {
    suspend fun load() {
        try {
            MediaSyncHelper.pushContinueWatching(context)
            MediaSyncHelper.syncAllAsync(context)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            StartupLog.logFailure("library.continueWatching", "reason=profile_entry", error)
        }
    }
}
