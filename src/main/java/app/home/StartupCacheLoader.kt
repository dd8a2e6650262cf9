/*
 * Loads startup cache for the last selected profile (default "main"): after a synchronous access
 * check it stores continue-watching as that profile's watchlist, then runs a full sync.
 */
package app.home

import android.content.Context
import app.sync.MediaSyncHelper
import kotlinx.coroutines.CancellationException

internal suspend fun loadStartupCache(context: Context) {
    try {
        val profile = StartupProfilePrefs.getLastSelectedProfile(context) ?: "main"
        if (!SessionController.canAccessProfile(context, profile)) return

        val continueWatching = MediaSyncHelper.fetchContinueWatchingAsync(context)
        CatalogStore.setWatchlist(continueWatching, profile)

        MediaSyncHelper.syncAllAsync(context)
    } catch (e: CancellationException) {
        // Cancellation is rethrown; any other failure ends the load silently.
        throw e
    } catch (e: Exception) {
    }
}
