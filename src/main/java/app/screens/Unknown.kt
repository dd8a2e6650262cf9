/*
 * A playback item that carries only a message and never uses Trakt.
 */
package app.screens

data class Unknown(val message: String) : PlaybackItem() {
    override val usesTrakt: Boolean
        get() = false
}
