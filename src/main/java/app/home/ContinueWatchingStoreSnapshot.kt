package app.home

import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * Title with its Continue Watching items.
 */
data class ContinueWatchingStoreSnapshot(
    val title: String,
    val items: List<HomeMetaItem>
)
