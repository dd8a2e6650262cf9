/*
 * Adapts RecommendationsFetcher to a function from a string to a deferred recommendation list.
 */
package app.ixrivo

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import okhttp3.OkHttpClient

internal class IxrivoRecsFunction(
    private val client: OkHttpClient, private val cacheName: String,
    private val tmdbId: Int, private val isShow: Boolean,
) : (String) -> Deferred<List<IxrivoRecRef>?> {
    /**
     * The string argument is ignored; each call starts a new fetch on CacheStore.ioScope with the
     * fixed constructor values.
     */
    override fun invoke(it: String): Deferred<List<IxrivoRecRef>?> = CacheStore.ioScope.async {
        RecommendationsFetcher(client, cacheName, tmdbId, isShow).fetch()
    }
}
