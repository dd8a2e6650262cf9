/*
 * Decides whether usePerformanceTweaks should be switched on for the current playback. The flag is
 * set to true in just one case: the player is paused with no checkpoint, not buffering or idle,
 * with no pending seek, and all of that still holds after a two-second wait. Every other path
 * writes false through PlaybackUtils.setBooleanState2. Because watch suspends, the caller supplies
 * the coroutine. The state is read again after the delay because it can change while waiting.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.home.PlayerUiState
import kotlinx.coroutines.delay

class BufferingWatchdog(
    val enabled: Boolean,
    val exoPlayer: ExoPlayer,
    val uiState: State<PlayerUiState>,
    val usePerformanceTweaks: MutableState<Boolean>,
    val loading: MutableState<Boolean>,
    val isFocusable: State<Boolean>,
    val playbackState: MutableState<Int>,
    val hasCheckpointState: MutableState<Long?>,
    val pendingSeekMs: MutableState<Boolean>,
) {
    suspend fun watch() {
        val progressMeta = uiState.value.progressMeta
        // Missing progress metadata is treated like a disabled watchdog, so the flag is cleared
        // and nothing else is checked.
        if (!enabled || progressMeta == null) {
            PlaybackUtils.setBooleanState2(usePerformanceTweaks, false)
            return
        }
        if (loading.value || isFocusable.value) {
            PlaybackUtils.setBooleanState2(usePerformanceTweaks, false)
            return
        }
        val buffering = playbackState.value == 2
        val hasCk = hasCheckpointState.value != null
        if (buffering) {
            PlaybackUtils.setBooleanState2(usePerformanceTweaks, false)
            return
        }
        val pausedWithoutCheckpoint =
            (!exoPlayer.playWhenReady) && (!hasCk) && (playbackState.value != Player.STATE_IDLE)

        // While playing, the flag is cleared only after a two-second delay, so a cancelled
        // coroutine leaves it unchanged.
        if (exoPlayer.playWhenReady && !buffering) {
            delay(2000L)
            PlaybackUtils.setBooleanState2(usePerformanceTweaks, false)
        } else if (!pausedWithoutCheckpoint) {
            PlaybackUtils.setBooleanState2(usePerformanceTweaks, false)
        } else if (pendingSeekMs.value) {
            PlaybackUtils.setBooleanState2(usePerformanceTweaks, false)
        } else {
            delay(2000L)
            // This check uses the live exoPlayer state rather than the cached playbackState, so a
            // resume, buffer, checkpoint or seek during the wait yields false.
            if (!exoPlayer.playWhenReady && (hasCheckpointState.value == null) && (exoPlayer.playbackState != Player.STATE_BUFFERING) && (exoPlayer.playbackState != Player.STATE_IDLE) && !pendingSeekMs.value) {
                PlaybackUtils.setBooleanState2(usePerformanceTweaks, true)
            } else {
                PlaybackUtils.setBooleanState2(usePerformanceTweaks, false)
            }
        }
    }
}
