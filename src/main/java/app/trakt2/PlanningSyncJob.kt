/*
 * Posts a planning entry for the show and forces a full sync when the post succeeds; non-positive
 * ids return false without any request.
 */
package app.trakt2

internal class PlanningSyncJob(
    private val showId: Int,
    private val service: WatchSyncService,
    private val mediaType: String,
) {
    suspend fun run(): Boolean {
        if (showId <= 0) return false
        val body = service.buildEntryBody(showId, mediaType, "planning")
        val success = service.postWithRetry("/sync/tracking", body, allowRefresh = true)
        if (success) {
            service.runSyncOnIo(forceRefresh = true)
        }
        return success
    }
}
