/*
 * Title and episode identifiers used for subtitle lookup.
 */
package app.home

data class OpenSubtitlesPlaybackContext(
    val tmdbId: Int,
    val imdbId: String?,
    val isTv: Boolean,
    val season: Int,
    val episode: Int,
    val episodeTmdbId: Int?
) {
    /**
     * Drops episodeTmdbId because it would no longer match the new season and episode.
     */
    fun withSeasonAndEpisode(season: Int, episode: Int): OpenSubtitlesPlaybackContext {
        return copy(season = season, episode = episode, episodeTmdbId = null)
    }
}
