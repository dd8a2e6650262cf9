/*
 * Describes one recommended title by its TMDB id, year, title and image paths.
 */
package app.ixrivo

data class IxrivoRecRef(
    val tmdbId: Int,
    val year: Int,
    val title: String,
    val posterPath: String,
    val fanartPath: String
)
