/*
 * One numbered page of list items, plus a flag for whether more pages exist.
 */
package app.catalog2

import com.ralvonia.tv.data.home.HomeMetaItem

data class TraktListPage(
    val items: List<HomeMetaItem>,
    val page: Int,
    val hasNextPage: Boolean,
)
