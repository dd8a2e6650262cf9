/*
 * Sets up the session for the last selected profile, or "main" when none is stored. If that
 * profile is accessible, it clears the profile's sync data, fetches and stores continue-watching,
 * then runs a full sync. Any sync error except cancellation is dropped, and with preload set a
 * push follows that also fails quietly.
 */
package app.home

import android.content.Context
import app.sync.MediaSyncHelper
import app.trakt2.ProfileStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

/**
 * Prepares the session for the last selected profile and refreshes its continue-watching data.
 * With [preload] set, watch progress is pushed afterwards as well.
 */
class BootstrapLoader(
    private val appContext: Context,
    private val preload: Boolean,
) {
    suspend fun load(scope: CoroutineScope) {
        val profileId = StartupProfilePrefs.getLastSelectedProfile(appContext) ?: "main"
        // This runs before the access check, so it also runs for profiles that then return early.
        SessionController.setProfileContinueWatching(appContext, profileId, preload)
        if (!SessionController.canAccessProfile(appContext, profileId)) {
            return
        }
        // The catch also traps cancellation, so the error is kept and rethrown after the block;
        // any other error is discarded and the preload push still runs.
        var syncError: Throwable? = null
        try {
            ProfileStore(appContext, profileId).clearSyncData()
            val continueWatching: JSONArray = MediaSyncHelper.fetchContinueWatchingAsync(appContext)
            CatalogStore.setWatchlistJson(continueWatching.toString(), profileId)
            MediaSyncHelper.syncAllAsync(appContext)
        } catch (err: Throwable) {
            syncError = err
        }
        // Sync failures are ignored; only cancellation propagates.
        if (syncError is CancellationException) {
            throw syncError
        }
        if (!preload) {
            return
        }
        try {
            MediaSyncHelper.pushContinueWatching(appContext)
        } catch (err: Throwable) {
            // Rethrowing cancellation keeps coroutine cancellation working; other push failures
            // are ignored.
            if (err is CancellationException) {
                throw err
            }
        }
    }
}
