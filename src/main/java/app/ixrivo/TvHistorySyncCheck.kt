/*
 * Marks one TV episode as watched in history. Only when that submit is confirmed does it push
 * playback progress for the same season and episode.
 */
package app.ixrivo

internal class TvHistorySyncCheck(private val tmdbId: Int, private val api: SyncRepository, private val season: Int, private val episode: Int) {
    suspend fun check(): Boolean {
        // Only the show id is checked here; season and episode are passed on to buildEpisodeItem
        // without validation.
        if (tmdbId <= 0) return false
        val episodePayload = api.buildEpisodeItem(tmdbId, season, episode)
        val historyPayload = api.wrapItemsByType("tv", episodePayload)
        val confirmed = api.submitHistory("/sync/history", historyPayload, attachProfile = false, refreshCaches = true)
        // A failed or rejected history submit returns false and skips the progress push.
        if (confirmed) {
            api.pushPlaybackProgress(isMovie = false, moveSeriesId = tmdbId, season = season, episode = episode, shouldUpHistory = true, remUpHistory = false)
        }
        return confirmed
    }
}
