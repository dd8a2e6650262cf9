package app.bellebex.torbox

/**
 * One row of the TorBox cloud listing before it becomes a CloudItem: a "file" (a torrent with a
 * single video file, or one file of a folder) or a "folder" (a torrent with several video files).
 * [key] is the torrent hash for top-level rows and hash + file id for folder children;
 * [torrentId] and [size] are null for folders.
 */
data class TorboxEntry(
    val type: String,
    val id: String,
    val key: String,
    val torrentId: String?,
    val size: Long?,
    val name: String,
    val children: List<TorboxEntry>?,
)
