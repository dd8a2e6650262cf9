/*
 * Keys a tile by its lane id and global index, which equality compares together.
 */
package app.screens

data class TvAvatarTileId(
    val laneId: String,
    val globalIndex: Int,
)
