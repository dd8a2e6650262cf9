/*
 * Wraps one direct stream URL as a playable source.
 */
package app.stream

data class ProgressiveStream(val url: String) : StreamSource() {
    override fun toString(): String = "Progressive(url=$url)"
}
