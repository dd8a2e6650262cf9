package app.screens

/**
 * Plain value holder. equals, hashCode and copy come from the data class.
 */
data class FirstPageFetch(
    val items: List<Any?>,
    val hasMore: Boolean,
    val tmdbFallbackActiveForRelated: Boolean,
)
