/*
 * Identifies one scrape target. equals uses the raw type, because normalizedType is outside the
 * constructor; for example, " TV" becomes "tv".
 */
package app.autoplay

data class ScrapeTargetKey(
    val imdbId: String,
    val type: String,
    val seasonNo: Int?,
    val episodeNo: Int?,
    val isLikelyAnime: Boolean
) {
    // Blank types fall back to "movie".
    val normalizedType: String = type
        .trim()
        .lowercase()
        .let { value ->
            if (value.isBlank()) "movie" else value
        }
}
