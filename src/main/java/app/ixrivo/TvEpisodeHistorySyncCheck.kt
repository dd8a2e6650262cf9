/*
 * Marks a whole TV season as watched in history. Only after that submit is confirmed does it push
 * playback progress for the season with no episode number.
 */
package app.ixrivo

internal class TvEpisodeHistorySyncCheck(private val tmdbId: Int, private val season: Int, private val api: SyncRepository) {
    suspend fun check(): Boolean {
        // Both the show id and the season must be positive; otherwise nothing is sent and false is
        // returned.
        if (tmdbId <= 0 || season <= 0) return false
        val seasonPayload = api.buildSeasonItem(tmdbId, season)
        val historyPayload = api.wrapItemsByType("tv", seasonPayload)
        val confirmed = api.submitHistory("/sync/history", historyPayload, attachProfile = false, refreshCaches = true)
        // Unlike the movie and single-episode checks, this one passes remUpHistory as true.
        if (confirmed) {
            api.pushPlaybackProgress(isMovie = false, moveSeriesId = tmdbId, season = season, episode = null, shouldUpHistory = true, remUpHistory = true)
        }
        return confirmed
    }
}
