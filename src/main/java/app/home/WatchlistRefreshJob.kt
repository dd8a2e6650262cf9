package app.home

/**
 * Job queued by [WatchlistBuilder] under the profile's "wl:" key.
 */
class WatchlistRefreshJob(private val profileId: String) {
    suspend fun run() {
        // Nothing is caught here, so any failure reaches whoever runs the job.
        RecommendationSync.refreshHomeItems(profileId)
    }
}
