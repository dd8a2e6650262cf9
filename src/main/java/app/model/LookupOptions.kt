package app.model

/**
 * Only keepTitles has a default. All are nullable except isLikelyAnime and keepTitles.
 */
data class LookupOptions(
    val type: String?,
    val seasonNo: Int?,
    val episodeNo: Int?,
    val strictFilterTitle: String?,
    val contentTitle: String?,
    val imdbId: String?,
    val isLikelyAnime: Boolean,
    // The scrape session keeps each series hash's item name when set; no caller sets it.
    val keepTitles: Boolean = false,
)
