/*
 * Fetches watched episodes through the service's paged array request, 100 entries per page.
 */
package app.trakt2

internal class FetchWatchedEpisodesJob(
    private val service: WatchSyncService,
) {
    suspend fun run(): Any? {
        return service.fetchPagedArray("/sync/tracking/watched/episodes", "show_level_1", pageSize = 100)
    }
}
