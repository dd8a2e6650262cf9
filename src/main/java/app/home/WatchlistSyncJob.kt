/*
 * Runs a LogoutSession on the IO dispatcher and ignores any failure from it. It then clears the
 * active profile, migrates the Firebase user and invokes the callback on the main thread.
 */
package app.home

import android.content.Context
import app.trakt2.LogoutSession
import app.trakt2.WatchSyncService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears the active profile session, then runs the callback on the main thread. */
internal class WatchlistSyncJob(
    private val context: Context,
    private val profileId: String,
    private val block: () -> Unit,
) {
    suspend fun run() {
        runCatching {
            val service = WatchSyncService(context, profileId)
            withContext(Dispatchers.IO) {
                LogoutSession(service).run()
            }
        }

        // Records whether the callback was entered, so an exception thrown by block itself is
        // rethrown instead of running block a second time.
        var blockStarted = false
        try {
            SessionController.clearActiveProfile(context)
            SessionController.migrateFirebaseUser(context)
            withContext(Dispatchers.Main) {
                blockStarted = true
                block()
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            if (blockStarted) throw error
            // Otherwise the callback still runs, through the deferred runner.
            withContext(Dispatchers.Main) {
                block()
            }
        }
    }
}
