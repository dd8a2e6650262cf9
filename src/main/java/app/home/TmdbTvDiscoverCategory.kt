package app.home

/** A row of TMDB's TV discover results for [discoverUrl]. */
data class TmdbTvDiscoverCategory(
    val id: String,
    override val title: String,
    val discoverUrl: String,
    val inPlace: Boolean,
) : HomeRow() {
    override fun routeId(): String = id
    /**
     * Hidden unless inPlace is set; routing uses id.
     */
    override val isVisible: Boolean get() = inPlace
}
