/*
 * Toggles whether an item is tracked: an item already in history is removed from it, and any other
 * item is saved to the watchlist. The boolean result chooses between a success toast and an error
 * toast. The busy flag in isUpdatingHistoryState is cleared on every exit, including when a call
 * throws.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.json.SyncUtils
import app.screens.VideoDetailsContent
import app.tmdb.TmdbAdditionalMeta
import app.toast.ToastManager
import app.toast.ToastType
import com.ralvonia.tv.data.home.HomeMetaItem
import org.json.JSONArray

internal suspend fun ItemWatchedSync(
    inHistory: Boolean,
    context: Context,
    homeItem: HomeMetaItem,
    isTv: Boolean,
    episodeEntry: TmdbAdditionalMeta?,
    addedToWatchlist: Boolean,
    historyProvider: String,
    watchedEpisodesState: State<JSONArray>,
    isUpdatingHistoryState: MutableState<Boolean?>,
) {
    try {
        val success = if (inHistory) {
            VideoDetailsContent.removeFromHistory(
                context = context,
                homeItem = homeItem,
                isTvSeries = isTv,
                watchedEpisodes = watchedEpisodesState.value,
            )
        } else {
            VideoDetailsContent.saveToWatchlist(
                context = context,
                homeItem = homeItem,
                isTvSeries = isTv,
                episodeMeta = episodeEntry,
                addedToWatchlist = addedToWatchlist,
            )
        }

        // Movies get a null provider label, so only TV items name the history provider in the
        // message.
        val providerLabel = if (!isTv) null else SyncUtils.providerLabel(historyProvider)
        val message = watchlistMessage(
            providerLabel = providerLabel,
            isSuccess = success,
            isRemoval = inHistory,
        )
        ToastManager.showResolveError(
            message = message,
            type = if (success) ToastType.Success else ToastType.Error,
            zIndex = 10,
        )
    } finally {
        // This runs even if either call throws, so the caller's progress state is reset to null
        // and never stays set.
        isUpdatingHistoryState.value = null
    }
}
