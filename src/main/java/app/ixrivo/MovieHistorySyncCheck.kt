/*
 * Marks a movie as watched in history, then pushes playback progress for it only if the history
 * submission is confirmed.
 */
package app.ixrivo

internal class MovieHistorySyncCheck(private val tmdbId: Int, private val api: SyncRepository) {
    suspend fun check(): Boolean {
        // Ids of zero or below skip every network call and report false.
        if (tmdbId <= 0) return false
        val movieItem = SyncRepository.buildIdsObjectWithDefaults(tmdbId, "movie")
        val historyPayload = api.wrapItemsByType("movie", movieItem)
        val confirmed = api.submitHistory("/sync/history", historyPayload, attachProfile = false, refreshCaches = true)
        // Progress is sent only after a confirmed history write, so a rejected submit leaves
        // playback progress unchanged.
        if (confirmed) {
            api.pushPlaybackProgress(isMovie = true, moveSeriesId = tmdbId, season = null, episode = null, shouldUpHistory = true, remUpHistory = false)
        }
        return confirmed
    }
}
