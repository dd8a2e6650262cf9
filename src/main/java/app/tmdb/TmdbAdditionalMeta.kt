package app.tmdb

/**
 * Extended metadata of one movie or tv title, built by DetailsLoader from one TMDB details
 * request. seasonEpisodeCounts maps aired season numbers to their episode counts (tv only).
 */
data class TmdbAdditionalMeta(
    val certification: String,
    val runtimeMinutes: Int,
    val genres: List<String>,
    val castNames: List<String>,
    val castMembers: List<TmdbCastMember>,
    val directorName: String?,
    val directorId: Int?,
    val logoUrl: String?,
    val trailerKey: String?,
    val posterUrl: String?,
    val backdropUrl: String?,
    val overview: String,
    val title: String,
    val year: String,
    val imdbId: String?,
    val originCountries: List<String>,
    val originalLanguage: String,
    val rating: Double,
    val seasonEpisodeCounts: Map<Int, Int>?,
    val collectionName: String?,
    val collectionId: Int?,
)
