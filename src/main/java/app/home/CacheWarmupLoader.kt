/*
 * Warms caches for the last selected profile (default "main") if it is accessible: loads defaults,
 * restores the cached list, then stores continue-watching as its watchlist.
 */
package app.home

import android.content.Context
import app.sync.MediaSyncHelper
import kotlinx.coroutines.CancellationException

internal suspend fun warmUpCache(context: Context) {
    try {
        val profile = StartupProfilePrefs.getLastSelectedProfile(context) ?: "main"
        if (!SessionController.canAccessProfileAsync(context, profile)) return

        MediaSyncHelper.getSecureDefaults(context, profile)

        MediaSyncHelper.restoreCachedList(context)

        val array = MediaSyncHelper.fetchContinueWatchingAsync(context)
        CatalogStore.setWatchlist(array, profile)
    } catch (e: CancellationException) {
        // Keeps cancellation propagating; every other exception is silently dropped.
        throw e
    } catch (e: Exception) {
    }
}
