/*
 * Refreshes a profile's synced data at startup. With access, it clears the profile cache, stores
 * the fetched continue-watching list in CatalogStore and syncs everything, then on a forced
 * refresh pushes continue-watching data. Failures other than cancellation are ignored.
 */
package app.home

import android.content.Context
import app.ixrivo.IxrivoStore
import app.sync.MediaSyncHelper
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

internal suspend fun CoroutineScope.bootstrapSync(context: Context, forceRefresh: Boolean) {
    val profileId = StartupProfilePrefs.getLastSelectedProfile(context) ?: "main"
    // Runs before the access check, so it applies even to a refused profile.
    SessionController.setContinueWatchingEnabled(context, profileId, forceRefresh)
    if (!SessionController.canAccessProfile(context, profileId)) {
        return
    }
    try {
        val store = IxrivoStore(context, profileId)
        store.clearCache()
        val list = MediaSyncHelper.fetchContinueWatchingAsync(context)
        CatalogStore.setWatchlist(list, profileId)
        MediaSyncHelper.syncAllAsync(context)
    } catch (error: CancellationException) {
        throw error
    } catch (_: Throwable) {
        // ignore failed sync
    }
    // Runs even when the sync above failed.
    if (forceRefresh) {
        try {
            MediaSyncHelper.pushContinueWatching(context)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Throwable) {
            // ignore failed push
        }
    }
}
