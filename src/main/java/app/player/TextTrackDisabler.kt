/*
 * For a non-blank link hash and an existing player, turns off the text track type and drops any
 * text track overrides.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.textTrackDisabler(
    selectedLinkHash: String?,
    playerState: MutableState<ExoPlayer?>
) {
    if (selectedLinkHash.isNullOrBlank()) return

    val player = playerState.value ?: return
    val params = player.trackSelectionParameters.buildUpon()
    params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
    params.clearOverridesOfType(C.TRACK_TYPE_TEXT)
    // Both changes apply together in one assignment.
    player.trackSelectionParameters = params.build()
}
