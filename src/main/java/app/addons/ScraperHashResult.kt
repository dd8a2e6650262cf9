/*
 * One scraped result tied to a hash, with optional sizes, file index, names, URL and description.
 */
package app.addons

data class ScraperHashResult(
    val itemName: String,
    val videoSize: Long?,
    val torrentSize: Long?,
    val fileIndex: Int?,
    val fileName: String?,
    val hash: String,
    val originalTitle: String?,
    val directUrl: String?,
    val description: String?
)
