package app.model

/**
 * One downloadable file of a bellebex result: its name, size in bytes and download URL.
 */
data class DownloadLink(
    val file: String,
    val fileSize: Long,
    val downloadLink: String,
)
