/*
 * Refreshes the stored Trakt movie and show watch history, either rebuilding each list or adding
 * only what came after the previous sync time. It reads the cached payloads and sync times, asks
 * last_activities whether each category changed, and pages history only for categories that need
 * it. It returns early when neither category changed. Otherwise it writes both lists back with one
 * shared timestamp and passes them to WatchedHistory. The throttle generation from beginThrottle
 * is handed back to endThrottle in the finally block, so every exit path reaches it.
 */
package app.trakt

import java.time.Instant

internal suspend fun TraktClient.runHistorySync() {
        val syncGeneration = beginThrottle(SyncCategory.HISTORY)
        try {
            // Taken before any request, so the stored time comes before the fetches it covers.
            val syncTime = Instant.now().toString()
            val currentMovies = parseArray(tokenStore.prefs.getString("history_movie_payload", null))
            val currentShows = parseArray(tokenStore.prefs.getString("history_show_payload", null))
            val prevMovieSync = earliestDate(tokenStore.prefs.getString("history_movie_sync_time", null))
            val prevShowSync = earliestDate(tokenStore.prefs.getString("history_show_sync_time", null))

            // Check last_activities to skip paging for categories with no changes
            val lastActivities = if ((currentMovies.length() > 0 && prevMovieSync != null) ||
                (currentShows.length() > 0 && prevShowSync != null)) {
                // Requested only when at least one category has cached items and a previous time,
                // since otherwise no category could be skipped.
                fetchObject("https://api.trakt.tv/sync/last_activities")
            } else null

            // Movies are checked under "movies" and shows under "episodes", both by "watched_at";
            // a missing cache, time or activities object counts as changed.
            val moviesUnchanged = currentMovies.length() > 0 && prevMovieSync != null &&
                lastActivities != null && !hasNewerActivity(lastActivities, prevMovieSync, "movies", "watched_at")
            val showsUnchanged = currentShows.length() > 0 && prevShowSync != null &&
                lastActivities != null && !hasNewerActivity(lastActivities, prevShowSync, "episodes", "watched_at")

            // Returning here writes nothing, so both stored times keep their previous values.
            if (moviesUnchanged && showsUnchanged) return

            val movieResult = if (moviesUnchanged) {
                currentMovies
            } else {
                // An empty cache or missing time makes since null and replaces the cache with the
                // fetched items; otherwise the fetched items are merged into the cache.
                val fullResync = currentMovies.length() == 0 || prevMovieSync == null
                val since = if (fullResync) null else prevMovieSync
                val rawMovies = fetchPagedSince("https://api.trakt.tv/sync/history/movies?extended=full,images", since, 5)
                val fresh = mapHistoryItems(rawMovies, true)
                if (fullResync) fresh else mergeHistory(currentMovies, fresh)
            }

            val showResult = if (showsUnchanged) {
                currentShows
            } else {
                val fullResync = currentShows.length() == 0 || prevShowSync == null
                val since = if (fullResync) null else prevShowSync
                val rawShows = fetchPagedSince("https://api.trakt.tv/sync/history/shows?extended=full,images", since, 15)
                val fresh = mapHistoryItems(rawShows, false)
                if (fullResync) fresh else mergeHistory(currentShows, fresh)
            }

            // Unchanged lists taken straight from the cache also pass through dedupeHistory.
            val finalMovies = dedupeHistory(movieResult, true)
            val finalShows = dedupeHistory(showResult, false)

            val movieJson = finalMovies.toString()
            val showJson = finalShows.toString()
            // Both categories get the same syncTime even when one was reused unchanged.
            tokenStore.prefs.edit()
                .putString("history_movie_sync_time", syncTime)
                .putString("history_movie_payload", movieJson)
                .apply()
            tokenStore.prefs.edit()
                .putString("history_show_sync_time", syncTime)
                .putString("history_show_payload", showJson)
                .apply()
            WatchedHistory.savePayloads(movieJson, showJson, "main", false)
        } finally {
            endThrottle(SyncCategory.HISTORY, syncGeneration)
        }
}

/** The history sync as the continue-watching code starts it. */
internal suspend fun HistorySyncJob(client: TraktClient) = client.runHistorySync()
