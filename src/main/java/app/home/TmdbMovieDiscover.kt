/*
 * Home row fed from a discover URL, visible only when inPlace is true.
 */
package app.home

data class TmdbMovieDiscover(
    val id: String,
    override val title: String,
    val discoverUrl: String,
    val inPlace: Boolean,
) : HomeRow() {
    override fun routeId(): String = id
    override val isVisible: Boolean get() = inPlace
}
