package app.catalog

import android.net.Uri
import androidx.navigation.NavHostController
import app.screens.NavigationState
import app.screens.ViewMoreItemsCache
import com.ralvonia.tv.HomeSection

/**
 * Opens a collection row in the catalog browse grid (ActionHandler's collection branch, kind 23):
 * the row's items are kept for the grid under its key, then route
 * catalog_browse/collection/<id> opens with the row's title and [categoryUrl].
 */
fun openCollectionRow(section: HomeSection, categoryUrl: String, navController: NavHostController) {
    val key = ViewMoreItemsCache.keyFor(NavigationState.COLLECTION, section.id, categoryUrl)
    val items = section.items
    // An empty section leaves any items already cached under this key untouched. A section
    // with no items, as built for search entries, never replaces them.
    if (items.isNotEmpty()) {
        val cache = ViewMoreItemsCache.cache
        // The shared cache is written only while holding its own lock.
        synchronized(cache) {
            cache.put(key, items)
        }
    }
    // Title and category URL are encoded because they are placed in the route's query string;
    // the media type is always "movies".
    val encodedTitle = Uri.encode(section.title)
    val encodedCategory = Uri.encode(categoryUrl)
    val route = "catalog_browse/collection/" + section.id + "?title=" + encodedTitle +
        "&media=movies&categoryUrl=" + encodedCategory
    navController.navigate(route)
}
