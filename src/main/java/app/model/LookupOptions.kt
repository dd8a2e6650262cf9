package app.model

/**
 * No field has a default. All are nullable except isLikelyAnime, so every argument must be passed.
 */
data class LookupOptions(
    val type: String?,
    val seasonNo: Int?,
    val episodeNo: Int?,
    val strictFilterTitle: String?,
    val contentTitle: String?,
    val imdbId: String?,
    val isLikelyAnime: Boolean,
)
