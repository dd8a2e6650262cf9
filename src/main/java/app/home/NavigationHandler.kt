/*
 * Acts as a two-argument callback that turns a home click into a navigation. The kind chosen at
 * construction decides whether it opens a section's catalog browse route or a collection hub
 * route.
 */
package app.home

import android.net.Uri

import androidx.navigation.NavController

import app.screens.NavigationState
import app.screens.ViewMoreItemsCache

import com.ralvonia.tv.HomeSection

class NavigationHandler(
    private val navController: NavController,
    private val kind: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * Kind 0 expects (NavigationState, HomeSection); any other kind expects (title, url) strings. Wrong
     * types throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any = when (kind) {
        0 -> {
            val tab = p1 as NavigationState
            val section = p2 as HomeSection
            val cacheKey = ViewMoreItemsCache.keyFor(tab, section.id, query = "")
            val sectionSnapshot = section.items
            // A section with no items leaves the cache untouched, so any earlier entry under this
            // key stays.
            if (sectionSnapshot.isNotEmpty()) {
                // The cache is shared, so writes lock on the map itself.
                synchronized(ViewMoreItemsCache.cache) {
                    ViewMoreItemsCache.cache[cacheKey] = sectionSnapshot
                }
            }
            // Only the title is URI-encoded; the section id goes into the route as it is.
            val title = Uri.encode(section.title)
            val encodedId = section.id
            navController.navigate(
                "catalog_browse/${tab.route}/${encodedId}?title=${title}&media=movies",
            )
        }

        else -> {
            val title = p1 as String
            val url = p2 as String
            val encodedTitle = Uri.encode(title)
            val encodedUrl = Uri.encode(url)
            // Both title and url are encoded, so characters such as "&" or "?" stay inside their
            // query parameters.
            navController.navigate("collection_hub?title=${encodedTitle}&url=${encodedUrl}") {
                // A second tap while the hub is already on top does not push another copy.
                launchSingleTop = true
            }
        }
    }
}
