/*
 * Makes the first scroll of the episode list once. It waits until the visible rows belong to the
 * active season, then scrolls to the pending episode when its season matches, otherwise to the
 * first row. After 50 ms it asks that row's requester for focus and sets didInitialScroll.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.tmdb.TmdbEpisodeRow
import kotlinx.coroutines.delay

private suspend fun ScrollToSelectedEffect(
    pendingTamperSeason: Int?,
    pendingTamperEpisode: Int?,
    pagerState: LazyListState,
    didInitialScroll: MutableState<Boolean>,
    visibleEpisodes: State<List<TmdbEpisodeRow>>,
    activeTamperSeason: MutableIntState,
    episodeFocusRequesters: Map<Int, FocusRequester>,
) {
    val episodes = visibleEpisodes.value
    if (didInitialScroll.value || episodes.isEmpty()) return
    val firstEpisode = visibleEpisodes.value.firstOrNull() ?: return
    if (firstEpisode.seasonNumber != activeTamperSeason.intValue) return

    val scrolledSearch = if (pendingTamperSeason != null &&
        pendingTamperEpisode != null &&
        activeTamperSeason.intValue == pendingTamperSeason
    ) {
        visibleEpisodes.value.indexOfFirst { it.episodeNumber == pendingTamperEpisode }
    } else {
        -1
    }

    // If pending episode 4 sits at row 3, the list scrolls to row 3. If the episode is not in the
    // list, indexOfFirst gives -1 and the scroll falls back to row 0.
    val absoluteIndex = scrolledSearch.takeIf { it >= 0 } ?: 0
    pagerState.scrollToItem(absoluteIndex.coerceIn(0, visibleEpisodes.value.lastIndex))
    delay(50L)
    visibleEpisodes.value.getOrNull(absoluteIndex)?.let { episodeRow ->
        episodeFocusRequesters[episodeRow.id]?.requestFocus()
    }
    // This is set even when no requester exists for the row, so the effect does not run again.
    didInitialScroll.value = true
}
