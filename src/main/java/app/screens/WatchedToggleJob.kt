/*
 * Toggles an item's watched state through WatchStateSync and reports the outcome in a toast;
 * isWatched is the state before the toggle.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.State
import app.json.SyncUtils
import app.json.WatchStateSync
import app.toast.ToastManager
import app.toast.ToastType
import com.ralvonia.tv.data.home.HomeMetaItem

class WatchedToggleJob(
    private val context: Context,
    private val item: HomeMetaItem,
    private val isEpisode: Boolean,
    private val season: Int?,
    private val episode: Int?,
    private val isWatched: Boolean,
    private val titleState: State<Any?>
) {
    suspend fun run() {
        val srcProps = titleState.value as String
        // Season and episode are sent only for items of type "tv"; other types get null for both.
        val sLocal = if (item.type == "tv") season else null
        val eLocal = if (item.type == "tv") episode else null

        // The inverse of isWatched goes to markWatched as its last argument, and markWatched
        // returns the success flag.
        val toDelete = !isWatched
        val successStatus = WatchStateSync.markWatched(context, item, srcProps, isEpisode, sLocal, eLocal, toDelete)

        val toastText: String = if (item.type == "tv") {
            if (isWatched) "Episode marked as unwatched"
            else "Episode marked as watched"
        } else {
            if (isWatched) "Movie marked as unwatched"
            else "Movie marked as watched"
        }

        // On failure, an episode names the sync provider taken from titleState, as in "Failed to
        // update <label> history"; other items get a generic message.
        val finalMsg: String = if (successStatus) {
            toastText
        } else if (isEpisode) {
            "Failed to update " + SyncUtils.providerLabel(titleState.value as String) + " history"
        } else {
            "Failed to update watched state"
        }

        val toastType = if (successStatus) ToastType.Success else ToastType.Error
        ToastManager.showResolveError(finalMsg, toastType, 10)
    }
}
