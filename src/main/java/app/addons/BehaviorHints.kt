/*
 * Holds optional size, filename and file-index hints for one stream.
 */
package app.addons

data class BehaviorHints(
    val videoSize: Long?,
    val filename: String?,
    val torrentSize: Long?,
    val fileIndex: Int?,
)
