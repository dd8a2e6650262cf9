/*
 * Refreshes stored catalog entries with TMDB details. Each refresh collects items whose cached
 * details SyncUtils reports as stale for the current language, prefetches them, then re-reads the
 * store and writes back only if merging changed something. One path handles JSON progress items
 * and another handles typed home items. A shared IO scope and a key-to-job map let replaceJob keep
 * at most one running job per key.
 */
package app.home

import app.json.SyncUtils
import app.playback2.RemoteDetailsFetcher
import app.playback2.TmdbDetailsCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object RecommendationSync {
    /**
     * SupervisorJob keeps one failed job from cancelling the scope and its siblings.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val jobs = ConcurrentHashMap<String, Job>()

    suspend fun refreshCatalog(catalogId: String) {
        val language = AppStateHolder.uiState.value.settings.language
        val items = CatalogStore.getProgress(catalogId)
        val prefetch = items.mapNotNull { item ->
            val type = item.optString("type").ifBlank { "movie" }
            val tmdbId = item.optInt("tmdbId")
            // Items without a positive tmdbId are skipped, since there is nothing to fetch for
            // them.
            if (tmdbId <= 0) return@mapNotNull null
            val cached = TmdbDetailsCache.getCached(tmdbId, type)
            if (SyncUtils.isCacheStale(cached, language)) {
                type to tmdbId
            } else {
                null
            }
        }
        RemoteDetailsFetcher.prefetchAll(ArrayList(prefetch), language)

        var changed = false
        // Re-read the stored items, they may have changed while prefetching.
        val updated = CatalogStore.getProgress(catalogId).map { item ->
            val type = item.optString("type").ifBlank { "movie" }
            val tmdbId = item.optInt("tmdbId")
            val cached = TmdbDetailsCache.getCached(tmdbId, type)
            if (cached == null) return@map item
            // The item is copied by parsing its JSON text, so mergeMeta changes only the copy and
            // the stored item stays as it was when nothing merges.
            val updatedItem = JSONObject(item.toString())
            val merged = SyncUtils.mergeMeta(updatedItem, cached)
            if (merged) {
                changed = true
                updatedItem
            } else {
                item
            }
        }
        // Writing only on change avoids a store write when every cached detail was already
        // present.
        if (changed) {
            CatalogStore.setProgress(catalogId, updated)
        }
    }

    suspend fun refreshHomeItems(catalogId: String) {
        val language = AppStateHolder.uiState.value.settings.language
        val items = CatalogStore.getHomeItems(catalogId)
        val prefetch = items.mapNotNull { item ->
            val type = item.type
            val tmdbId = item.tmdbId
            val cached = TmdbDetailsCache.getCached(tmdbId, type)
            if (SyncUtils.isCacheStale(cached, language)) {
                type to tmdbId
            } else {
                null
            }
        }
        RemoteDetailsFetcher.prefetchAll(ArrayList(prefetch), language)

        // Re-read the stored items, they may have changed while prefetching.
        val currentItems = CatalogStore.getHomeItems(catalogId)
        val updated = currentItems.map { item ->
            val cached = TmdbDetailsCache.getCached(item.tmdbId, item.type)
            if (cached == null) {
                item
            } else {
                SyncUtils.applyMetaOverrides(item, cached) ?: item
            }
        }
        // The lists are compared with their items' equals, so the write happens only when some
        // override produced an unequal item.
        if (updated != currentItems) {
            CatalogStore.setHomeItems(catalogId, updated)
        }
    }

    fun replaceJob(key: String, block: suspend () -> Unit) {
        val job = scope.launch { block() }
        // put returns the job previously stored under the key, and that job is cancelled so only
        // the newest job per key keeps running.
        jobs.put(key, job)?.cancel()
        job.invokeOnCompletion {
            // The identity check stops a finishing older job from removing the newer job that
            // replaced it.
            if (jobs[key] === job) {
                jobs.remove(key)
            }
        }
    }

    fun buildKey(tmdbId: Int, mediaType: String): String {
        val normalizedType = mediaType.trim().lowercase()
        // For example, buildKey(550, " TV ") gives "tv-550", and a blank type gives "movie-550".
        val safeType = normalizedType.ifBlank { "movie" }
        return "$safeType-$tmdbId"
    }
}
