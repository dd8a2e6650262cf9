/*
 * Flips an episode's watched state and reports the result with a toast. isWatched is the current
 * state, so its negation is sent to markEpisodeWatched. The returned flag chooses both the message
 * and the toast type.
 */
package app.ui.compose

import android.content.Context
import app.json.DialogScreens
import app.json.SyncUtils
import app.toast.ToastManager
import app.toast.ToastType
import com.ralvonia.tv.data.home.HomeMetaItem

internal suspend fun updateEpisodeWatched(
  context: Context,
  seriesMeta: HomeMetaItem,
  episodeImdbId: String,
  hasImdbId: Boolean,
  seasonNumber: Int,
  episodeNumber: Int,
  isWatched: Boolean
) {
  val success = DialogScreens.markEpisodeWatched(
    context,
    seriesMeta,
    episodeImdbId,
    hasImdbId,
    seasonNumber,
    episodeNumber,
    !isWatched
  )
  val message = when {
    success && isWatched -> "Episode marked as unwatched"
    success -> "Episode marked as watched"
    // The IMDb-based failure text is used only when hasImdbId is true. For example, success=false
    // with hasImdbId=false gives the generic failure message.
    hasImdbId -> "Failed to update ${SyncUtils.displayName(episodeImdbId)} history"
    else -> "Failed to update episode watched state"
  }
  ToastManager.showResolveError(
    message = message,
    type = if (success) ToastType.Success else ToastType.Error
  )
}
