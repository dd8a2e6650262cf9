package app.tmdb

/**
 * One cast (or crew) entry of a TMDB title: the person's TMDB id and name.
 */
data class TmdbCastMember(
    val id: Int,
    val name: String,
)
