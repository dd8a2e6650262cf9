/*
 * Resets a profile's sync under libraryLock. It removes the profile from inFlightProfiles, builds
 * a fresh WatchSyncService and runs the initial sync, and runCatching swallows any failure.
 */
package app.trakt2

import android.content.Context
import kotlinx.coroutines.sync.withLock

internal class ResetAccount(
    private val context: Context,
    private val profileKey: String
) {
    suspend fun run() {
        runCatching {
            WatchSyncService.libraryLock.withLock {
                WatchSyncService.inFlightProfiles.remove(profileKey)
                val reloaded = WatchSyncService(context, profileKey)
                WatchSyncService.runInitialSync(reloaded)
            }
        }
    }

}
