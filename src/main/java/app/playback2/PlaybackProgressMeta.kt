/*
 * Holds the identity and display metadata of the playing title, which progress saving turns into a
 * key and passes on to the sync call.
 */
package app.playback2

data class PlaybackProgressMeta(
    val tmdbId: Int,
    val type: String,
    val title: String,
    val overview: String,
    val year: String,
    val rating: Double,
    val posterUrl: String?,
    val backdropUrl: String?,
    val logoUrl: String?,
    val certificate: String,
    val runTimeMinutes: Int,
    val primaryGenre: String?,
    val originCountries: List<String>,
    val originalLanguage: String?,
    val seasonMap: Map<String, String>?
) {
    /**
     * True only when the trimmed, lowercased type is exactly "tv" and some origin country equals
     * "JP", ignoring case. An empty country list gives false.
     */
    val isJapaneseTv: Boolean
        get() = type.trim().lowercase() == "tv" && originCountries.any { it.equals("JP", true) }
}
