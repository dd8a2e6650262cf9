/*
 * Immutable download-link result: only linkType is required, and every other field defaults to
 * null, zero or an empty list.
 */
package app.model

data class DownloadLinkResult(
    val download: String? = null,
    val name: String? = null,
    val size: Long = 0,
    val linkType: String,
    val allFiles: List<Any?> = emptyList(),
    val error: String? = null,
    val status: String? = null,
    val torrentId: String? = null,
    val selectedFileId: String? = null,
    val selectedFilePath: String? = null,
)
