package app.player

import app.screens.updateVideoPlayer

/** Click of a player option chip that picks a named setting: kind 1 is the subtitle style. */
internal class OptionSelectAction(private val value: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) updateVideoPlayer { it.copy(subtitleStyle = value) }
    }
}
