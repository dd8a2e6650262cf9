/*
 * Clears a pending track request once the player's text selection reflects it, and then raises
 * resetFlag. Only supported text tracks are counted, so the target indexes that supported-only
 * list across all groups.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

internal class SubtitleTrackSync(
    private val player: ExoPlayer,
    private val selectedTrackIndex: MutableState<Int?>,
    private val resetFlag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = selectedTrackIndex.value ?: return

        var trackCounter = 0
        var foundInt = -1
        val groups = player.currentTracks.groups

        // Find the position of the first selected text track (type 3) among supported ones.
        for (group in groups) {
            if (group.type == 3) {
                val length = group.length
                for (trackIndex in 0 until length) {
                    if (group.isTrackSupported(trackIndex)) {
                        if (group.isTrackSelected(trackIndex) && foundInt == -1) {
                            foundInt = trackCounter
                        }
                        trackCounter++
                    }
                }
            }
        }

        // For example, with supported text tracks A and B and B selected, foundInt is 1, which
        // matches target 1. A negative target matches only when no supported text track is
        // selected.
        val isDesired = if (target < 0) foundInt < 0 else foundInt == target
        if (isDesired) {
            resetFlag.value = true
            selectedTrackIndex.value = null
        }
    }
}
