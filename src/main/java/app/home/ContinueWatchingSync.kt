/*
 * Syncs the watchlist and history for the last selected profile, or "main" if none is stored, but
 * only when the session may access that profile. Failures in each stage are ignored, apart from
 * cancellation, which is rethrown. A forced full sync also clears the stored continue-watching
 * time and payload, runs the loader and hands CatalogStore whatever payload is stored afterward.
 */
package app.home

import android.content.Context
import app.trakt.ContinueWatchingLoader
import app.trakt.HistorySyncJob
import app.trakt.SyncPrefs
import app.trakt.TraktClient
import app.trakt.WatchlistSyncJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.concurrent.CancellationException

internal suspend fun syncContinueWatching(appContext: Context, forceFullSync: Boolean) {
    val activeProfileKey = StartupProfilePrefs.getLastSelectedProfile(appContext) ?: "main"
    if (!SessionController.canAccessProfile(appContext, activeProfileKey)) return
    runCatching {
        val client = TraktClient(appContext)
        val watchlist: JSONArray = kotlinx.coroutines.withContext(Dispatchers.IO) {
            WatchlistSyncJob(client)
        }
        CatalogStore.setWatchlist(watchlist, activeProfileKey)
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            HistorySyncJob(client)
        }
    }.onFailure { if (it is CancellationException) throw it }
    if (forceFullSync) {
        runCatching {
            val prefs = SyncPrefs(appContext)
            // With both keys removed, the read below returns null unless the loader writes a new
            // payload.
            prefs.prefs.edit().remove("continue_watching_sync_time") .remove("continue_watching_payload").apply()
            val client = TraktClient(appContext)
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                ContinueWatchingLoader(client)
            }
            CatalogStore.setWatchlistJson(prefs.prefs.getString("continue_watching_payload", null), activeProfileKey)
        }.onFailure { if (it is CancellationException) throw it }
    }
}
