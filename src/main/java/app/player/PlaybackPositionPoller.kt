/*
 * Runs as a coroutine body that samples an ExoPlayer every 250 ms, copies its clamped position and
 * duration into Compose state, and clears a pending seek target once playback lands near it.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.abs
import kotlin.math.max

/** Polls the player every 250 ms and mirrors its position and duration into Compose state. */
class PlaybackPositionPoller(
    val positionState: MutableState<Long>,
    val durationState: MutableState<Long>,
    val pendingSeekState: MutableState<Long?>,
    val player: ExoPlayer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            val positionMs = max(0L, player.currentPosition)
            // A non-positive duration, such as ExoPlayer's unset value, is stored as 0.
            val durationMs = player.duration.takeIf { it > 0 } ?: 0L
            // Writes happen only on change, so readers of the state are not invalidated on every
            // tick.
            if (positionMs != positionState.value) {
                positionState.value = positionMs
            }
            if (durationMs != durationState.value) {
                durationState.value = durationMs
            }
            val pending = pendingSeekState.value
            // A seek counts as done within 500 ms of its target: pending 10000 with position 10320
            // clears, but 10600 does not.
            if (pending != null && abs(player.currentPosition - pending) < 500L) {
                pendingSeekState.value = null
            }
            delay(250L)
        }
    }
}
