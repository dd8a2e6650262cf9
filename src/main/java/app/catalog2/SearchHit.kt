/*
 * A search result item paired with its popularity score.
 */
package app.catalog2

import com.ralvonia.tv.data.home.HomeMetaItem

data class TmdbSearchHit(
    val item: HomeMetaItem,
    val popularity: Double,
)
