package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Waits 250 ms, then ends the scrub at the clamped target and clears the early-stop value; a call
 * cancelled by then changes nothing.
 */
internal suspend fun CoroutineScope.delayedStateRefresh(
    targetPosition: Long,
    positionMs: MutableState<Long>,
    player: ExoPlayer,
    scrubHitEnd: AtomicBoolean,
    showSkipSegmentButton: MutableState<Boolean>,
    showNextEpisodeButton: MutableState<Boolean>,
    userHasInteracted: MutableState<Boolean>,
    controlsVisible: MutableState<Boolean>,
    hasReportedEarlyStop: MutableState<Boolean?>
) {
    delay(250L)
    // Cancellation landing just as the delay ends is caught here, before any player or UI state
    // changes.
    if (!this.isActive) return

    val clamped = PlaybackUtils.clampSeekPosition(positionMs, targetPosition)
    PlaybackUtils.endScrub(
        player,
        scrubHitEnd,
        showSkipSegmentButton,
        showNextEpisodeButton,
        userHasInteracted,
        controlsVisible,
        clamped
    )
    hasReportedEarlyStop.value = null
}
