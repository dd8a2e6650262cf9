package app.addons

/**
 * One stream item of an add-on response as [buildStream] reads it: the torrent infoHash or, for
 * http_url add-ons, the direct stream URL, the display name and description, and the size and
 * file hints (behaviorHints.filename, sizes, fileIdx).
 */
data class ParsedItem(
    val topLevelInfoHash: String?,
    val topLevelStreamUrl: String?,
    val itemName: String?,
    val description: String?,
    val behaviorHints: BehaviorHints?,
    val fileName: String?,
)
