package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The program's kind of SeekAndGridLambda (moved out of SeekAndGridLambda.kt, whose kind 1, the search
 * recommendations grid, needs classes that are out of the build; that file stays out): kind 0, the
 * seek bar's scrub.
 */
class SeekAndGridLambda(
    private val durationState: MutableState<Long>,
    private val player: ExoPlayer,
    private val seekingFlag: AtomicBoolean,
    private val positionState: MutableState<Long?>,
    private val playingState: MutableState<Boolean>,
    private val bufferingState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val seekJobState: MutableState<Job?>,
) : (Any?) -> Unit {

    override operator fun invoke(arg: Any?) {
        // It requires a Float fraction of the duration. Any other argument type throws
        // ClassCastException.
        val value = arg as Float
        val durationState = durationState
        val totalDuration = durationState.value
        // A zero or negative duration ignores the event completely: no scrub starts and
        // the position and seek job stay as they were.
        if (totalDuration > 0L) {
            PlaybackUtils.beginScrub(
                player,
                seekingFlag,
                durationState,
                positionState,
                playingState,
                bufferingState,
                visibleState
            )
            // The duration is read again, since starting the scrub may have updated it
            val previewPosition = (durationState.value * value).toLong().coerceIn(0L, durationState.value)
            // The preview position is shown right away. The actual seek is left to the
            // launched job.
            positionState.value = previewPosition
            // Only the latest scrub position is applied. Each new value cancels the
            // pending job, so rapid drags collapse into one update.
            seekJobState.value?.cancel()
            // The job is stored so the next scrub can cancel it.
            seekJobState.value = scope.launch {
                delayedStateRefresh(
                    previewPosition,
                    durationState,
                    player,
                    seekingFlag,
                    bufferingState,
                    positionState,
                    visibleState,
                    playingState,
                    seekJobState
                )
            }
        }
    }
}
