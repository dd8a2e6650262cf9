/*
 * Holds the id, name, size and optional original link of one file.
 */
package app.privivik

internal data class PrivivikFileInfo(
    val fileId: String,
    val fileName: String,
    val fileSize: Long,
    val originalLink: String? = null,
)
