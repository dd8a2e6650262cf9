package app.catalog2

/**
 * Builds TMDB record URLs: a base URL, the record path ("movie/550") and the query.
 */
internal object ItemResolver {
    /** "movie/" and 550 give "movie/550". */
    fun pathFor(tmdbId: Int, prefix: String): String = prefix + tmdbId

    /** [base] + [path] + [query]; the query carries its own leading "?". */
    fun buildUrl(base: String, path: String, query: String): String = base + path + query
}
