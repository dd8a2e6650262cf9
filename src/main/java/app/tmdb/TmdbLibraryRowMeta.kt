package app.tmdb

/**
 * Metadata for one library title: poster, backdrop and logo URLs are nullable, and genres and
 * origin countries are lists.
 */
data class TmdbLibraryRowMeta(
    val title: String,
    val year: String,
    val overview: String,
    val voteAverage: Double,
    val runTimeMinutes: Int,
    val certificate: String,
    val genres: List<String>,
    val posterUrl: String?,
    val backdropUrl: String?,
    val logoUrl: String?,
    val originCountries: List<String>,
    val originalLanguage: String,
)
