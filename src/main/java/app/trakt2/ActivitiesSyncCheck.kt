/*
 * Checks whether the profile's library is in sync while holding the shared sync lock. Unless
 * forced, it reuses a cached result that is under 30 seconds old and still matches the stored
 * activities. Otherwise it runs the activities check, then caches or clears the result.
 */
package app.trakt2

import android.os.SystemClock
import kotlinx.coroutines.sync.withLock

class ActivitiesSyncCheck(private val force: Boolean, private val sync: WatchSyncService) {

    suspend operator fun invoke(): Boolean = WatchSyncService.syncLock.withLock {
        if (!force) {
            val cached = WatchSyncService.cache[sync.profileKey]
            // Elapsed realtime never jumps backwards, so a cache started at 100000 ms is reused
            // only up to 129999 ms.
            if (cached != null && SystemClock.elapsedRealtime() - cached.startedAtMs < 30_000) {
                val storedActivities = sync.store.prefs
                    .getString(PrefKeys.key(sync.store.profileName, "last_activities"), null)
                    ?.trim()
                if (cached.lastActivities == storedActivities) {
                    return@withLock true
                }
            }
        }
        val startedAt = SystemClock.elapsedRealtime()
        val isSynced = WatchSyncService.checkActivities(sync)
        val lastActivities = sync.store.prefs
            .getString(PrefKeys.key(sync.store.profileName, "last_activities"), null)
            ?.trim()
            .orEmpty()
        // Only a successful check with non-empty stored activities is cached, so any failure
        // forces a fresh check next time.
        if (isSynced && lastActivities.isNotEmpty()) {
            WatchSyncService.cache[sync.profileKey] = CompletedLibrarySync(
                startedAtMs = startedAt,
                lastActivities = lastActivities,
            )
        } else {
            WatchSyncService.cache.remove(sync.profileKey)
        }
        isSynced
    }
}
