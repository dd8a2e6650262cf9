/*
 * Pairs a separate video format and audio format as one playable source.
 */
package app.stream

data class DashAvStream(val video: YoutubeFormat, val audio: YoutubeFormat) : StreamSource() {
    override fun toString(): String = "DashAv(video=$video, audio=$audio)"
}
