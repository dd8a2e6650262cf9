/*
 * Flips the watched state of a movie, or of the selected episode, through WatchStateSync. The
 * outcome is reported in a toast that lasts ten seconds.
 */
package app.ui.compose

import android.content.Context
import app.json.WatchStateSync
import app.json.SyncUtils
import app.toast.ToastManager
import app.toast.ToastType
import com.ralvonia.tv.data.home.HomeMetaItem

internal suspend fun ToggleWatchedFlow(
    context: Context,
    homeItem: HomeMetaItem,
    currentWatched: String,
    isCurrentWatchedSynced: Boolean,
    selectedSeason: Int?,
    selectedEpisode: Int?,
    isMarkingWatched: Boolean,
) {
    val isTvSeries = homeItem.type == "tv"
    // Season and episode are sent only when the type is "tv". The new state is the inverse of
    // isMarkingWatched, so passing true sends watched = false and leads to an "unwatched" message.
    val success = WatchStateSync.markWatched(
        context = context,
        item = homeItem,
        profileKey = currentWatched,
        synced = isCurrentWatchedSynced,
        season = if (isTvSeries) selectedSeason else null,
        episode = if (isTvSeries) selectedEpisode else null,
        watched = !isMarkingWatched,
    )

    val message = when {
        success && isTvSeries && isMarkingWatched -> "Episode marked as unwatched"
        success && isTvSeries -> "Episode marked as watched"
        success && isMarkingWatched -> "Movie marked as unwatched"
        success -> "Movie marked as watched"
        // On failure, a synced profile names its provider in the message, with the label derived
        // from currentWatched.
        isCurrentWatchedSynced -> "Failed to update ${SyncUtils.providerLabel(currentWatched)} history"
        else -> "Failed to update watched state"
    }

    ToastManager.showResolveError(
        message = message,
        type = if (success) ToastType.Success else ToastType.Error,
        durationSeconds = 10,
    )
}
