package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * Items of a row as last shown, kept for the catalog browse grid the row's "view more" opens, so
 * the grid starts with what the row showed. Keyed by screen kind, section id and category URL
 * (the collection index a collection row came from; "" elsewhere). Writers and readers lock on
 * [cache].
 */
object ViewMoreItemsCache {
    val cache: MutableMap<String, List<HomeMetaItem>> = HashMap()

    fun keyFor(navigation: NavigationState, sectionId: String, query: String): String =
        "${navigation.name}|$sectionId|$query"
}
