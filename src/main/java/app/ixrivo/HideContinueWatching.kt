/*
 * Hides a title from continue watching by recording a timestamped hidden marker in profile prefs,
 * dropping the item from the catalog store, removing every matching playback id remotely and
 * stripping matching entries from the stored playback payload. For a series still marked watching,
 * or one not found in the cache, it also asks the server to move the show to the hold list and, on
 * success, updates the cached lists. Local edits run under the shared push mutex, while network
 * calls run outside it. The result is true only if remote history was fetched, every removal
 * succeeded and any hold request made succeeded.
 */
package app.ixrivo

import app.home.CatalogStore
import app.json.SyncUtils
import app.json.parseArray
import app.json.parseObject
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

suspend fun hideContinueWatching(
    traktId: Int,
    mediaType: String,
    client: SyncRepository
): Boolean {
    if (traktId <= 0) return false
    // Blank input defaults to "movie"; for example, " TV " becomes "tv", so isMovie is false.
    val normalizedType = mediaType.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
    val isMovie = normalizedType == "movie"
    val store = client.store
    val accountKey = client.accountKey
    val context = client.context
    var mappedItem: JSONObject? = null
    SyncRepository.pushMutex.withLock {
        mappedItem = client.findHistoryItem(traktId, normalizedType)
        val prefs = store.prefs
        val key = ProfilePrefs.profileKey(store.profileKey, "continue_watching_hidden")
        val hiddenMap = parseObject(prefs.getString(key, null))
        val hiddenKey = SyncUtils.buildTmdbKey(traktId, normalizedType)
        // Re-hiding the same title overwrites the earlier timestamp.
        hiddenMap.put(hiddenKey, Instant.now().toString())
        val hiddenKeyName = ProfilePrefs.profileKey(store.profileKey, "continue_watching_hidden")
        prefs.edit().putString(hiddenKeyName, hiddenMap.toString()).apply()
        CatalogStore.removeContinueWatchingItem(traktId, normalizedType, accountKey)
        CatalogStore.persistContinueWatching(context, accountKey)
    }
    val historyBefore = client.fetchJsonArray()
    var resultSuccess = false
    val playbackArray = parseArray(store.getPlaybackPayload())
    // The linked set drops duplicate ids from the three sources and keeps first-seen order.
    val ids = linkedSetOf<Long>()
    mappedItem?.optLong("playbackId")?.takeIf { it > 0 }?.let { ids.add(it) }
    ids += SyncUtils.collectIds(playbackArray, traktId, isMovie)
    val remoteArray = historyBefore
    if (remoteArray != null) {
        ids += SyncUtils.collectIds(remoteArray, traktId, isMovie)
    }
    // A null remote fetch forces false; every id is still pinged, since each ping runs before the
    // && check.
    resultSuccess = remoteArray != null
    ids.forEach { id ->
        val removed = client.awaitRateLimitAndPing(id)
        resultSuccess = resultSuccess && removed
    }

    SyncRepository.pushMutex.withLock {
        // Backward iteration keeps unvisited indices stable while entries are removed.
        val historyArray = historyBefore ?: parseArray(store.getPlaybackPayload())
        for (i in historyArray.length() - 1 downTo 0) {
            val item = historyArray.optJSONObject(i) ?: continue
            if (SyncUtils.matchesMediaType(item, traktId, isMovie)) {
                historyArray.remove(i)
            }
        }
        val payloadKey = ProfilePrefs.profileKey(store.profileKey, "playback_payload")
        store.prefs.edit().putString(payloadKey, historyArray.toString()).apply()
    }

    if (isMovie) {
        return resultSuccess
    }
    val cache = parseObject(store.readCache())
    var status: String? = null
    // Status stays null if no series matches, which is treated the same as "watching" below.
    for (section in listOf("shows", "anime")) {
        val list = cache.optJSONArray(section) ?: continue
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i) ?: continue
            if (!SyncUtils.matchesSeriesId(traktId, section, item)) continue
            status = item.optString("status")
            break
        }
        if (status != null) break
    }
    if (status != null && status != "watching") {
        return resultSuccess
    }
    val imdbId = mappedItem?.optString("imdbId")?.takeIf { it.isNotBlank() }
    val title = mappedItem?.optString("title")?.takeIf { it.isNotBlank() }
    val year = mappedItem?.optString("year")?.toIntOrNull()
    val holdItem = SyncRepository.buildIdsObjectWithDefaults(
        traktId = traktId,
        mediaType = "tv",
        imdbId = imdbId,
        title = title,
        year = year
    )
    holdItem.put("to", "hold")
    val payloadBody = client.wrapItemsByType("tv", holdItem)
    val addedToHoldDue = client.submitHistory("/sync/add-to-list", payloadBody, attachProfile = false, refreshCaches = true)
    if (addedToHoldDue) {
        SyncRepository.pushMutex.withLock {
            val updatedCache = parseObject(store.readCache())
            val updated = SyncUtils.holdWatchingItems(updatedCache, traktId)
            if (updated) {
                store.writeCache(updatedCache.toString())
            }
            updated
        }
    }
    // The cache-update flag is discarded; only the hold request and the removals decide the
    // result.
    return addedToHoldDue && resultSuccess
}
