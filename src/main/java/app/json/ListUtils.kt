package app.json

import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * Static list helper the tree calls as ListUtils.*.
 */
object ListUtils {

    /** Keeps the first item of each type and TMDB id (see MediaUtils.distinctByKey). */
    @JvmStatic
    fun distinctByKey(items: List<HomeMetaItem>): List<HomeMetaItem> = MediaUtils.distinctByKey(items)
}
