/*
 * Result of one catalog page fetch: the items and whether another page follows.
 */
package app.catalog2

import com.ralvonia.tv.data.home.HomeMetaItem

internal data class HomeCatalogFetchResult(
    val items: List<HomeMetaItem>,
    val hasNextPage: Boolean,
)
