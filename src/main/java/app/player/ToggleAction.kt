package app.player

import app.screens.updateVideoPlayer

/** Click of a player On/Off chip: kind 0 sets whether SDH cues are stripped from subtitles. */
internal class ToggleAction(private val value: Boolean, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) updateVideoPlayer { it.copy(stripSdhSubtitles = value) }
    }
}
