/*
 * Runs a full media sync on profile entry and logs any failure instead of throwing it.
 */
package app.home

import android.content.Context
import app.startup.StartupLog
import app.sync.MediaSyncHelper
import java.util.concurrent.CancellationException

class ProfileEntryRecorder(
    private val context: Context,
) {
    suspend fun record() {
        try {
            MediaSyncHelper.syncAllAsync(context)
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops.
            throw cancelled
        } catch (t: Exception) {
            StartupLog.logFailure("library.history", "reason=profile_entry", t)
        }
    }
}
