/*
 * Moves focus inside a track selection panel according to the phase. If loadingState is false, it
 * resets the phase to MAIN and focuses the retry requester. Otherwise it scrolls to the track in
 * MAIN, waits 40 ms, and focuses one of these: the track, an external subtitle entry, or the SPEED
 * or OPTIONS target.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.home.PlayerUiState
import kotlinx.coroutines.delay

suspend fun trackSelectionCoroutine(
    index: Int,
    tracks: List<Any?>,
    lazyListState: LazyListState,
    primaryFocus: FocusRequester,
    secondaryFocus: FocusRequester,
    itemFocuses: List<FocusRequester>,
    hasExternalLink: Boolean,
    withUrlFocus: FocusRequester,
    withoutUrlFocus: FocusRequester,
    retryFocus: FocusRequester,
    loadingState: State<Boolean>,
    phase: MutableState<DispatchTarget>,
    playerState: State<PlayerUiState>,
) {
    if (!loadingState.value) {
        phase.value = DispatchTarget.MAIN
        retryFocus.requestFocus()
        return
    }

    // The list scrolls only for an index that is valid in tracks. scrollToItem suspends until it
    // finishes, so the 40 ms wait starts after the scroll.
    if (phase.value == DispatchTarget.MAIN && index in tracks.indices) {
        lazyListState.scrollToItem(index)
    }

    delay(40L)
    // The phase is read again after the delay, so a change made in the meantime decides the
    // target.
    when (phase.value) {
        DispatchTarget.MAIN -> when {
            // index is checked against itemFocuses rather than tracks, so an index past the
            // requester list falls through to the subtitle entries.
            index in itemFocuses.indices -> {
                itemFocuses[index].requestFocus()
            }

            else -> {
                val url = playerState.value.externalSubtitleUrl
                // A null or blank URL counts as no external subtitle.
                if (hasExternalLink && url != null && !url.isBlank()) {
                    withUrlFocus.requestFocus()
                } else {
                    withoutUrlFocus.requestFocus()
                }
            }
        }

        DispatchTarget.SPEED -> primaryFocus.requestFocus()
        DispatchTarget.OPTIONS -> secondaryFocus.requestFocus()
        // The OpenSubtitles page moves focus itself.
        else -> Unit
    }
}
