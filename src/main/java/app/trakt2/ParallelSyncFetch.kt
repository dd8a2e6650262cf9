/*
 * Starts up to eight library fetches at once on the caller's scope and waits for all of them. Each
 * fetch is switched on by one of four flags. Results come back in a fixed order, so callers read
 * each list by position, and a disabled fetch gives null. Both planning fetches share
 * syncPlanningMovies, and the watched flag runs a paginated movie fetch beside a full sync.
 */
package app.trakt2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.json.JSONArray

class ParallelSyncFetch(
    private val syncPlanningMovies: Boolean,
    private val syncPlaying: Boolean,
    private val syncShows: Boolean,
    private val syncWatched: Boolean,
    private val sync: WatchSyncService,
) {
    /**
     * Every async starts before the first await, so awaiting in list order still lets all fetches
     * overlap; index 0 is planning movies and index 7 is the full sync result.
     */
    suspend fun coInvoke(scope: CoroutineScope): List<JSONArray?> = listOf(
            scope.launchIfEnabled(syncPlanningMovies) {
                sync.fetchPagedArray(100, "/sync/tracking/planning/movies", "movie_level_1,movie_level_2")
            },
            scope.launchIfEnabled(syncPlanningMovies) {
                sync.fetchPagedArray(100, "/sync/tracking/planning/shows", "show_level_1,show_level_2")
            },
            scope.launchIfEnabled(syncPlaying) {
                sync.fetchPagedArray(100, "/sync/tracking/playing/movies", "movie_level_1,movie_level_2")
            },
            scope.launchIfEnabled(syncPlaying) {
                sync.fetchPagedArray(100, "/sync/tracking/playing/episodes", "show_level_1,show_level_2,episode_level_1")
            },
            scope.launchIfEnabled(syncShows) {
                sync.fetchPagedArray(100, "/sync/tracking/watching/shows", "show_level_1,show_level_2,episode_level_1")
            },
            scope.launchIfEnabled(syncShows) {
                sync.fetchPagedArray(100, "/sync/tracking/paused/shows", "show_level_1,show_level_2,episode_level_1")
            },
            scope.launchIfEnabled(syncWatched) { sync.fetchPaginatedArray("/sync/tracking/watched/movies", 5000) },
            scope.launchIfEnabled(syncWatched) { WatchSyncService.fullSync(sync) },
        ).map { it?.await() }

    /**
     * Returns null instead of a job when disabled, and the await step turns that null into an
     * empty slot.
     */
    private fun CoroutineScope.launchIfEnabled(enabled: Boolean, block: suspend () -> JSONArray): Deferred<JSONArray>? {
        if (!enabled) return null
        return async { block() }
    }
}
