package app.screens

/**
 * List source backed by a TMDB TV discover URL.
 */
class TmdbTvSource(val discoverUrl: String) : ListSource() {
    override fun usesTrakt(): Boolean = true

    /**
     * Equality uses only discoverUrl. The type check keeps this source unequal to a movie source
     * with the same URL.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is TmdbTvSource && discoverUrl == other.discoverUrl

    override fun hashCode(): Int = discoverUrl.hashCode()

    override fun toString(): String = "TmdbTv(discoverUrl=$discoverUrl)"
}
