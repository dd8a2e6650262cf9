/*
 * Result of fetching the first page: items, a more-pages flag and a fallback flag.
 */
package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

data class FirstPageFetch(
    val items: List<HomeMetaItem>,
    val hasMore: Boolean,
    val tmdbFallbackActiveForRelated: Boolean,
)
