/*
 * Toggles one episode's watched state and reports the result as a toast. The season and episode
 * number form an id that is looked up in the watched set. The opposite of that lookup is written
 * through setEpisodeWatched, and its Boolean result picks the message and the toast type.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import app.json.SyncUtils
import app.tmdb.TmdbEpisodeRow
import app.toast.ToastManager
import app.toast.ToastType
import app.trakt.WatchedHistory
import kotlinx.coroutines.CoroutineScope

class EpisodeWatchedUpdater(
    private val episode: TmdbEpisodeRow,
    private val watchedIds: Set<String>,
    private val seriesId: Int,
    private val showError: Boolean,
    private val progressPage: MutableIntState,
    private val titleState: State<String>,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tab = defaultShape
        // Values of 0 or below become 1, so page 0 with episode -2 is treated as season 1, episode
        // 1.
        val season = progressPage.intValue.coerceAtLeast(1)
        val episodeNumber = episode.episodeNumber.coerceAtLeast(1)
        val appContext = WatchedHistory.appContext
        val episodeId = WatchedHistory.episodeId(seriesId, season, episodeNumber)
        val isWatched = watchedIds.contains(episodeId)

        val toggleResult: Boolean = setEpisodeWatched(
            showError,
            seriesId,
            titleState,
            context,
            season,
            episodeNumber,
            !isWatched
        )

        val toastScope = ToastManager.scope
        ToastManager.showResolveError(
            if (toggleResult) {
                // The wording follows the state before the toggle, so an episode that was watched
                // is reported as unwatched.
                if (isWatched) "Episode marked as unwatched" else "Episode marked as watched"
            } else if (showError) {
                val tab = defaultShape
                "Failed to update " + SyncUtils.providerLabel(titleState.value) + " history"
            } else {
                "Failed to update episode watched state"
            },
            if (toggleResult) ToastType.Success else ToastType.Error,
            10
        )
    }
}
