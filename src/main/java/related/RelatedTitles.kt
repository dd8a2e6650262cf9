package related

import app.ixrivo.CacheStore
import app.ixrivo.IxrivoRecRef
import app.ixrivo.RecommendationsFetcher
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import okhttp3.OkHttpClient

/**
 * Related titles of a movie or show from its Ixrivo page (user recommendations, then similar
 * titles), cached on disk under the key ("m_<id>" or "t_<id>").
 */
object RelatedTitles {
    /** Loads run on the Ixrivo cache scope, so a load outlives the caller that started it. */
    val scope: CoroutineScope get() = CacheStore.ioScope

    /** One in-flight load per key; callers for the same key share it. */
    val inFlight = ConcurrentHashMap<String, Deferred<List<IxrivoRecRef>?>>()

    suspend fun fetch(client: OkHttpClient, key: String, tmdbId: Int, isTv: Boolean): List<IxrivoRecRef>? =
        RecommendationsFetcher(client, key, tmdbId, isTv).fetch()
}
