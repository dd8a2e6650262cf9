/*
 * The whole check-and-sync runs under SyncRepository.pushMutex, so at most one full sync or
 * playback update proceeds at a time. Completed syncs are remembered in activeSyncs under the
 * repository's account-scoped key.
 */
package app.ixrivo

import android.os.SystemClock
import app.ixrivo.ProfilePrefs.profileKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Runs a full library sync unless a matching one finished within the last 30 seconds.
 */
internal class SyncStatusCall(
    private val force: Boolean,
    private val repository: SyncRepository
) {
    suspend operator fun invoke(): Boolean = withContext(Dispatchers.IO) {
        SyncRepository.pushMutex.withLock {
            if (!force) {
                val cached = SyncRepository.activeSyncs[repository.accountScopedKey]
                // Example: a sync that started 12 seconds ago with an unchanged last_sync returns
                // true with no network work; at 30 seconds or more, or with a changed value, a new
                // sync runs.
                if (cached != null && SystemClock.elapsedRealtime() - cached.startedAtMs < 30_000L) {
                    val store = repository.store
                    val currentLastSync = store.prefs.getString(profileKey(store.profileKey, "last_sync"), null)?.trim()
                    if (cached.lastSync == currentLastSync) {
                        return@withLock true
                    }
                }
            }
            // The window is measured from when the sync began, not from when it finished.
            val startedAt = SystemClock.elapsedRealtime()
            val result = SyncRepository.performFullSync(repository)
            val store = repository.store
            val finalLastSync = store.prefs.getString(profileKey(store.profileKey, "last_sync"), null)?.trim() ?: ""
            val accountScopedKey = repository.accountScopedKey
            // Only a successful sync that left a non-empty last_sync is recorded; anything else
            // drops the entry so the next call syncs again.
            if (result && finalLastSync.isNotEmpty()) {
                SyncRepository.activeSyncs[accountScopedKey] = CompletedLibrarySync(
                    startedAtMs = startedAt,
                    lastSync = finalLastSync
                )
            } else {
                SyncRepository.activeSyncs.remove(accountScopedKey)
            }
            result
        }
    }
}
