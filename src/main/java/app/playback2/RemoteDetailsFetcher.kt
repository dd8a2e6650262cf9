/*
 * Fetches TMDB metadata through a lazily created client and converts it to JSON. It also runs
 * batched prefetches whose jobs write into the details cache. fetchDetails uses only
 * secondaryApiLazy.
 */
package app.playback2

import app.json.SyncUtils2
import app.tmdb.ApiException2
import app.tmdb.TmdbClient
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import org.json.JSONObject

internal object RemoteDetailsFetcher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val inFlightRequests = ConcurrentHashMap<String, Job>()
    internal val primaryApiLazy = lazy { TmdbClient() }
    internal val secondaryApiLazy = lazy { TmdbClient() }

    /**
     * A 404 becomes {missing: true}, so the title is cached as absent. Other API errors and
     * exceptions give null, so nothing is cached. Cancellation is rethrown so the coroutine still
     * stops.
     */
    internal suspend fun fetchDetails(tmdbId: Int, type: String, language: String): JSONObject? {
        return try {
            val client = secondaryApiLazy.value
            val meta = client.fetchTmdbMeta(tmdbId, type, language)
            SyncUtils2.metaToJson(meta, language)
        } catch (e: ApiException2) {
            if (e.statusCode == 404) JSONObject().put("missing", true) else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    // Shares one lazily started job per request key so concurrent prefetches are not repeated.
    internal suspend fun prefetchAll(items: ArrayList<Pair<String, Int>>, language: String) {
        if (items.isEmpty()) return
        // distinct drops repeated pairs. The key includes the language, so the same title
        // requested in two languages runs twice.
        val deferreds = items.distinct().map { (type, tmdbId) ->
            val key = "$type:$tmdbId:$language"
            val d = inFlightRequests.computeIfAbsent(key) {
                scope.launch(start = CoroutineStart.LAZY) {
                    CacheWriteJob(tmdbId, type, language).execute()
                }
            }
            // Removes the entry only while it still maps to this job, so a newer job under the
            // same key is kept.
            d.invokeOnCompletion { inFlightRequests.remove(key, d) }
            // Starting a job that is already running does nothing, so shared jobs run once.
            d.start()
            d
        }
        // Waits for every job in the batch, including jobs started by other callers.
        deferreds.joinAll()
    }
}
