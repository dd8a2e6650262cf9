package app.screens

/**
 * List source backed by a TMDB movie discover URL.
 */
class TmdbMovieSource(val discoverUrl: String) : ListSource() {
    override fun usesTrakt(): Boolean = true

    /**
     * Equality uses only discoverUrl, so two instances with the same URL are interchangeable as
     * keys.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is TmdbMovieSource && discoverUrl == other.discoverUrl

    override fun hashCode(): Int = discoverUrl.hashCode()

    override fun toString(): String = "TmdbMovie(discoverUrl=$discoverUrl)"
}
