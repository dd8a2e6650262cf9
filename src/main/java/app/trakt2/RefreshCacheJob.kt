/*
 * Runs a non-forced sync on the service and returns its result.
 */
package app.trakt2

internal class RefreshCacheJob(
    private val service: WatchSyncService,
) {
    suspend fun run(): Any? {
        return service.runSyncOnIo(forceRefresh = false)
    }
}
