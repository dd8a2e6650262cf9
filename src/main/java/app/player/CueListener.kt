/*
 * Passes player subtitle cues to SubtitleRenderer while its filter is off, storing each new list
 * in rawCues but calling onCues only when the content differs.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup

class CueListener(
    private val owner: SubtitleRenderer,
) : Player.Listener {
    override fun onCues(cueGroup: CueGroup) {
        if (owner.filterEnabled) return
        val cues = cueGroup.cues
        if (cues !== owner.rawCues) {
            val equal = SubtitleRenderer.cuesEqual(cues, owner.rawCues)
            owner.rawCues = cues
            if (!equal) {
                owner.onCues(cues)
            }
        }
    }
}
