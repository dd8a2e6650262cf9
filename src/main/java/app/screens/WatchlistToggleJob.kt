/*
 * Adds an item to the watchlist or removes it, depending on isInWatchlistState, and then shows a
 * success or error toast. The three states must hold a Boolean, a JSONArray and a String.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.State
import app.json.DialogScreens
import app.json.SyncUtils
import app.tmdb.TmdbAdditionalMeta
import app.toast.ToastManager
import app.toast.ToastType
import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONArray

class WatchlistToggleJob(
    private val context: Context,
    private val item: HomeMetaItem,
    private val isEpisode: Boolean,
    private val repository: TmdbAdditionalMeta?,
    private val forceRefresh: Boolean,
    private val isInWatchlistState: State<Any?>,
    private val jsonState: State<Any?>,
    private val titleState: State<Any?>
) {
    suspend fun run() {
        // toDelete holds the success result of whichever call runs: removeFromHistory when the
        // item is already listed, saveToWatchlist otherwise.
        val toDelete: Boolean = if (isInWatchlistState.value as Boolean) {
            val json = jsonState.value as JSONArray
            DialogScreens.removeFromHistory(context, item, isEpisode, json)
        } else {
            DialogScreens.saveToWatchlist(context, item, isEpisode, repository, forceRefresh)
        }

        // For a synced watchlist the provider label comes from titleState (the profile key), giving
        // "<label> watchlist".
        val providerLabel = if (isEpisode) {
            SyncUtils.providerLabel(titleState.value as String) + " watchlist"
        } else {
            "watchlist"
        }

        // isInWatchlistState is read again here to pick the wording; removal wording applies when
        // it is still true.
        val isRemoving = isInWatchlistState.value as Boolean

        val toastDisplayed: String = if (!toDelete) {
            if (isRemoving) "Failed to remove from " + providerLabel
            else "Failed to add to " + providerLabel
        } else {
            if (isRemoving) "Removed from " + providerLabel
            else "Added to " + providerLabel
        }

        // Example: for a listed non-episode item whose removal succeeds, the toast reads "Removed
        // from watchlist" with the Success type.
        val toastType = if (toDelete) ToastType.Success else ToastType.Error
        ToastManager.showResolveError(toastDisplayed, toastType, 10)
    }
}
