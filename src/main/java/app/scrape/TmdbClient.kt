/*
 * Talks to the TMDB v3 API: requestJson builds each URL and parses the body, and findByImdbId maps
 * an IMDb id to a movie runtime or, for TV, defers to SeasonEpisodeCountsBuilder. Its lock, cache,
 * pending map and scope are shared with other classes, and PendingLookupCompletion touches the
 * cache and pending map only while holding the lock.
 */
package app.scrape

import app.model.HttpClient
import app.media.match.MediaRuntime
import app.model.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

class TmdbClient(
    private val requestExecutor: HttpClient,
) {
    private val apiKey = "YOUR_TMDB_API_KEY"

    internal val lock = Any()
    internal val cache = HashMap<String, MediaRuntime?>()
    internal val pendingRequests = HashMap<String, Deferred<MediaRuntime?>>()
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun buildCacheKey(query: String, season: Int?, episode: Int?): String {
        val q = query.trim().lowercase()
        // For example, " Tt1 ", 2, null gives "tt1|2|null".
        return "$q|$season|$episode"
    }

    internal suspend fun requestJson(endpoint: String): JSONObject? {
        // The key parameter joins with '&' when the endpoint already carries a query, as the find
        // endpoint does.
        val separator = if (endpoint.contains('?')) '&' else '?'
        val url = "https://api.themoviedb.org/3/$endpoint${separator}api_key=$apiKey"
        val response = requestExecutor.execute(HttpRequest(url))
        if (!response.isSuccessful) return null
        return runCatching { JSONObject(response.body) }.getOrNull()
    }

    internal suspend fun findByImdbId(imdbId: String, season: Int?, episode: Int?): StreamWrapper? {
        val findJson = requestJson("find/$imdbId?external_source=imdb_id") ?: return null
        // A non-null season selects TV handling, whatever the episode.
        val isTv = season != null
        val key = if (isTv) "tv_results" else "movie_results"
        
        val results = findJson.optJSONArray(key)
        val firstResult = results?.optJSONObject(0)
        val tmdbId = firstResult?.optInt("id", 0) ?: 0
        
        // No match yields a wrapper holding null, unlike a failed request, which yields null.
        if (tmdbId <= 0) return StreamWrapper(null)

        return if (!isTv) {
            val movieJson = requestJson("movie/$tmdbId") ?: return null
            val rt = movieJson.optInt("runtime", 0)
            StreamWrapper(if (rt > 0) MediaRuntime(rt, emptyMap<Any?, Any?>()) else null)
        } else {
            SeasonEpisodeCountsBuilder(tmdbId, this, episode, season).build()
        }
    }
}
