/*
 * Removes a title from the remote "planning" tracking list first. Only when that succeeds does it
 * drop the item from the local watchlist payload under syncLock and then force a refresh sync.
 */
package app.trakt2

import java.util.Locale
import kotlinx.coroutines.sync.withLock

internal class RemoveFromWatchlist(
    private val tmdbId: Int,
    private val type: String,
    private val service: WatchSyncService
) {
    suspend fun run(): Boolean {
        if (tmdbId <= 0) return false
        val payload = service.trackingPayload(tmdbId, type = type, status = "planning")
        val success = service.postWithRetry("/sync/tracking/remove", payload, ignoreAuthFailure = true)
        // On failure the local watchlist is left unchanged and false is returned.
        if (!success) return false
        WatchSyncService.syncLock.withLock {
            val array = service.store.getWatchlistPayload().parseArray()
            // Only "tv" after trimming and lowercasing counts as a show; every other type,
            // including blank, is treated as "movie".
            array.removeItem(tmdbId, type = if (type.trim().lowercase(Locale.ROOT) == "tv") "tv" else "movie")
            val savePayload = array.toString()
            val prefs = service.store.prefs
            val key = PrefKeys.scoped(service.store.profileName, "watchlist_payload")
            prefs.edit().putString(key, savePayload).apply()
        }
        service.runSyncOnIo(forceRefresh = true)
        return true
    }

}
