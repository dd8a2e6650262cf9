/*
 * Undoes an external subtitle choice: it drops the external file, hides the reset dialog, sends
 * the player back to the initial text track, and zeroes the reset position and auto-confirm flag.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import com.ralvonia.tv.PlayerViewModel

class ResetSubtitleTrackAction(
    val viewModel: PlayerViewModel,
    val player: ExoPlayer,
    val initialSubtitleTrack: SelectableTrackItem,
    val showResetSubtitlePositionDialog: MutableState<String?>,
    val resetSubtitlePosition: MutableState<Long>,
    val autoConfirmReset: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.setExternalSubtitle(null, null)
        showResetSubtitlePositionDialog.value = null
        val builder = player.trackSelectionParameters.buildUpon()
        // Text is re-enabled and every earlier text override dropped, so only the initial track's
        // override remains.
        builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
        builder.clearOverridesOfType(C.TRACK_TYPE_TEXT)
        builder.addOverride(
            TrackSelectionOverride(
                initialSubtitleTrack.trackGroup,
                initialSubtitleTrack.trackIndex,
            )
        )
        // Nothing reaches the player until the built parameters are assigned here.
        player.trackSelectionParameters = builder.build()
        resetSubtitlePosition.value = 0L
        autoConfirmReset.value = false
    }
}
