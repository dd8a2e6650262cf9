/*
 * Holds a lane's id and title with a list of global indices.
 */
package app.screens

data class TvAvatarLane(
    val id: String,
    val title: String,
    val globalIndices: List<Int>,
)
