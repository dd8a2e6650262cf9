package app.home

/**
 * Title with its Continue Watching items; the ArrayList stays mutable after construction.
 */
data class ContinueWatchingStoreSnapshot(
    val title: String,
    val items: ArrayList<MetaPreview>
)
