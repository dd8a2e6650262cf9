/*
 * Builds a MediaRuntime for a show by fetching show details and episode details concurrently, then
 * pairing the show's per-season episode counts with a runtime taken from the episode or, failing
 * that, from the show. Returns null when the show details can't be fetched, and a wrapper holding
 * null when no positive runtime is found.
 */
package app.scrape

import app.media.match.MediaRuntime
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class SeasonEpisodeCountsBuilder(
    private val showId: Int,
    private val client: TmdbClient,
    private val episodeNumber: Int?,
    private val seasonNumber: Int?,
) {
    suspend fun build(): StreamWrapper? = coroutineScope {
        val showDeferred = async { ShowDetailsRequest(client, showId).fetch() }
        val episodeDeferred = async {
            EpisodeDetailsRequest(
                showId,
                client,
                episodeNumber,
                seasonNumber,
            ).fetch()
        }
        // Returning null here still waits for the episode fetch, since coroutineScope finishes
        // only after all its children.
        val showJson = showDeferred.await() ?: return@coroutineScope null
        val seasonEpisodeCounts = HashMap<Int, Int>()
        showJson.optJSONArray("seasons")?.let { seasons ->
            for (i in 0 until seasons.length()) {
                val seasonJson = seasons.optJSONObject(i) ?: continue
                val season = seasonJson.optInt("season_number", 0)
                val count = seasonJson.optInt("episode_count", 0)
                // Season 0 and seasons reporting no episodes are dropped.
                if (season > 0 && count > 0) {
                    seasonEpisodeCounts[season] = count
                }
            }
        }
        val runtime = episodeDeferred.await()?.let { episodeJson ->
            val runtimeMinutes = episodeJson.optInt("runtime", 0)
            if (runtimeMinutes > 0) {
                runtimeMinutes
            } else {
                null
            }
        } ?: showJson.optJSONArray("episode_run_time")?.let { runtimeArray ->
            // Fall back to the average of the show's positive episode run times
            val values = (0 until runtimeArray.length()).map { index -> runtimeArray.optInt(index, 0) }.filter { it > 0 }
            if (values.isEmpty()) {
                null
            } else {
                // Integer division truncates, so run times of 42 and 45 give 43.
                values.sum() / values.size
            }
        }
        return@coroutineScope StreamWrapper(
            runtime?.let { m ->
                MediaRuntime(
                    runtimeMinutes = m,
                    seasonEpisodeCounts = seasonEpisodeCounts,
                )
            },
        )
    }
}
