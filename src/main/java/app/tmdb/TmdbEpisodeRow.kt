/*
 * One episode's fields; only the still image URL is nullable.
 */
package app.tmdb

data class TmdbEpisodeRow(
    val id: Int,
    val title: String,
    val overview: String,
    val airDate: String,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val runTimeMinutes: Int,
    val stillImageUrl: String?,
)
