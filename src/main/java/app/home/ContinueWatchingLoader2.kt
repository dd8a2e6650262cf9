/*
 * Rebuilds a profile's continue-watching list from a progress payload whose keys are "m-<id>" for
 * movies or "t-<id>" for shows. Each entry is laid over a copy of the cached object with the same
 * id and type, and then gets progress, duration, season, episode and an up-next flag. Details for
 * the first thirty entries that have a title or artwork are prefetched within four seconds and
 * merged again into every item. The result gets playback hints, is stored in CatalogStore, and a
 * catalog refresh job keyed by profile replaces any earlier one.
 */
package app.home

import app.json.SyncUtils
import app.playback2.ImageUrls
import app.playback2.PlaybackHintCache
import app.playback2.RemoteDetailsFetcher
import app.playback2.TmdbDetailsCache
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.util.Locale

internal suspend fun continueWatchingLoader2(payload: Map<*, *>, profileKey: String) {
    val progress = payload["progress"] as? Map<*, *> ?: return
    // An empty CatalogStore list falls back to the saved continue-watching map for this profile,
    // or to an empty list.
    val cached = CatalogStore.getProgress(profileKey).ifEmpty { loadContinueWatching()[profileKey] ?: emptyList() }
    // Index cached entries by TMDB id and media type
    val cachedLookup = LinkedHashMap<String, JSONObject>()
    for (cachedItem in cached) {
        val cachedId = cachedItem.optInt("tmdbId", 0)
        if (cachedId > 0) {
            val cachedType = cachedItem.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" }
            cachedLookup[RecommendationSync.buildKey(cachedId, cachedType)] = cachedItem
        }
    }
    // Keys are compared as plain strings, so every "t-" key comes before every "m-" key, and "m-9"
    // sorts ahead of "m-10".
    val items = progress.entries
        .sortedWith(compareByDescending { it.key as? String ?: "" })
        .mapNotNull { (rawKey, value) ->
            val key = rawKey as String
            val entry = value as? Map<*, *> ?: return@mapNotNull null
            val isShow = key.startsWith("t-")
            // "t-57" gives 57. A key whose remainder is not an integer is dropped, and any key
            // without the "t-" prefix is treated as a movie.
            val id = key.removePrefix("m-").removePrefix("t-").toIntOrNull() ?: return@mapNotNull null
            val type = if (isShow) "tv" else "movie"
            val lookupKey = RecommendationSync.buildKey(id, type)
            val existing = cachedLookup[lookupKey]
            // The cached object is rebuilt from its JSON text, so the edits below land on the new
            // object.
            val obj = if (existing != null) JSONObject(existing.toString()) else JSONObject().put("tmdbId", id).put("type", type)
            TmdbDetailsCache.getCached(id, type)?.let { SyncUtils.mergeMeta(obj, it) }
            // Fractional values are truncated, so 42.7 becomes 42; a missing or non-numeric value
            // gives 0.
            val progressPercent = (entry["p"] as? Number)?.toDouble()?.toInt() ?: 0
            val durationSeconds = (entry["d"] as? Number)?.toDouble()?.toInt() ?: 0
            val season = (entry["s"] as? Number)?.toInt()
            val episode = (entry["e"] as? Number)?.toInt()
            obj.put("progress", progressPercent)
            // A zero or missing value removes the field, so a value carried over from the cached
            // copy does not survive.
            if (durationSeconds > 0) {
                obj.put("durationSeconds", durationSeconds)
            } else {
                obj.remove("durationSeconds")
            }
            if (season != null) {
                obj.put("season", season)
            } else {
                obj.remove("season")
            }
            if (episode != null) {
                obj.put("episode", episode)
            } else {
                obj.remove("episode")
            }
            val hasFinishedVisible = progressPercent != 0 || durationSeconds != 0
            val hasNextTargetFields = season != null && episode != null
            // An explicit "u" decides the flag. Without it, only a show with zero progress, zero
            // duration and both season and episode counts as up next.
            val isUpNext = when (val raw = entry["u"]) {
                is Boolean -> raw
                is Number -> raw.toInt() != 0
                else -> isShow && !hasFinishedVisible && hasNextTargetFields
            }
            if (isUpNext) {
                obj.put("upNextEpisode", true)
            } else {
                obj.remove("upNextEpisode")
            }
            obj
        }

    // True when all three poster fields are filled, when there is a title, or when the first
    // non-blank backdrop field is not a missing image.
    fun JSONObject.titleOk(): Boolean {
        val hasTitle = optString("posterUrl").isNotBlank() &&
            optString("poster").isNotBlank() &&
            optString("posterHD").isNotBlank()
        val backdropField = optString("backdropUrl").ifBlank { optString("backdrop") }.ifBlank { optString("backdropSD") }
        return hasTitle || optString("title").isNotBlank() || !ImageUrls.isMissingImage(backdropField)
    }

    // The thirty are taken before filtering, so fewer than thirty may be prefetched.
    val filtered = items.take(30).filter { it.titleOk() }
    val kidKeys = filtered.map { it.optString("type") to it.optInt("tmdbId") }

    if (kidKeys.isNotEmpty()) {
        // A prefetch that takes longer is cancelled and loading carries on with whatever is
        // cached.
        kotlinx.coroutines.withTimeoutOrNull(4_000L) {
            RemoteDetailsFetcher.prefetchAll(ArrayList(kidKeys), AppStateHolder.uiState.value.settings.language)
        }
        // This pass covers all items, not only the filtered ones, picking up whatever the prefetch
        // cached.
        for (obj in items) {
            val type = obj.optString("type")
            val id = obj.optInt("tmdbId")
            TmdbDetailsCache.getCached(id, type)?.let { SyncUtils.mergeMeta(obj, it) }
        }
    }

    val withYears = items.map { PlaybackHintCache.applyHints(it, profileKey) }
    CatalogStore.setProgress(profileKey, withYears)
    RecommendationSync.replaceJob("cw:$profileKey") {
        RecommendationSync.refreshCatalog(profileKey)
    }
}
