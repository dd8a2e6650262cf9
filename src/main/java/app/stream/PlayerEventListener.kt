/*
 * Forwards three ExoPlayer events into Compose-held state: playing changes and the first rendered
 * frame call whichever callbacks the states hold now, and a video size change re-runs the layout
 * step on the current view.
 */
package app.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.PlayerView

/**
 * Reads each State at event time, so a listener registered once still calls the newest callbacks
 * the composable stored.
 */
class PlayerEventListener(
    val onPlayingChangeState: State<(Boolean) -> Unit>,
    val onFirstFrameState: State<() -> Unit>,
    val playerViewState: MutableState<PlayerView?>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        onPlayingChangeState.value(isPlaying)
    }

    override fun onRenderedFirstFrame() {
        onFirstFrameState.value()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Null before the AndroidView has reported its view, in which case the size change is
        // ignored.
        playerViewState.value?.prepareView()
    }
}
