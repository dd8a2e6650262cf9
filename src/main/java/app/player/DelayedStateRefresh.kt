package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Waits 250 ms, then ends the scrub at the clamped target and clears the stored seek job; a call
 * cancelled by then changes nothing.
 * (The seek-bar scrub's job: SeekAndGridLambda kind 0 launches it with these states.)
 */
internal suspend fun CoroutineScope.delayedStateRefresh(
    targetPosition: Long,
    durationState: MutableState<Long>,
    player: ExoPlayer,
    scrubbing: AtomicBoolean,
    bufferingState: MutableState<Boolean>,
    positionState: MutableState<Long?>,
    controlsVisible: MutableState<Boolean>,
    playingState: MutableState<Boolean>,
    seekJobState: MutableState<Job?>
) {
    delay(250L)
    // Cancellation landing just as the delay ends is caught here, before any player or UI state
    // changes.
    if (!this.isActive) return

    val clamped = PlaybackUtils.clampSeekPosition(durationState, targetPosition)
    PlaybackUtils.endScrub(
        player,
        scrubbing,
        bufferingState,
        positionState,
        controlsVisible,
        playingState,
        clamped
    )
    seekJobState.value = null
}
