package app.addons

/**
 * The values that replace the %searchPattern placeholder of an add-on URL: "movie/{imdbId}" for
 * films and "series/{imdbId}:{season}:{episode}" for episodes (Stremio stream paths).
 */
data class SearchPattern(
    val moviePattern: String,
    val seriesPattern: String,
) {
    /** The pattern for a content type: "movie" takes the movie path, anything else the series path. */
    fun forType(type: String?): String = if (type == "movie") moviePattern else seriesPattern

    /** The add-on URL with its %searchPattern placeholder filled for [type]. */
    fun fill(url: String, type: String?): String = url.replace(PLACEHOLDER, forType(type))

    companion object {
        const val PLACEHOLDER = "%searchPattern"
    }
}
