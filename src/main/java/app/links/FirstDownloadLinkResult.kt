/*
 * Carries a resolved download's URL, size, name, provider type and hash, plus flags for a
 * Real-Debrid block or a manual pick.
 */
package app.links

data class FirstDownloadLinkResult(
    val url: String?,
    val fileSize: Long?,
    val fileName: String?,
    val linkType: String?,
    val hash: String?,
    val rdInfringingBlocked: Boolean = false,
    val openLinksPanelForManualPick: Boolean = false,
) {
    companion object {
        val EMPTY = FirstDownloadLinkResult(null, null, null, null, null)
    }
}
