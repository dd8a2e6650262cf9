/*
 * Keeps two lists of collection categories as state flows, one for kids and one for the normal
 * audience, and loads the rows each category points at. refreshIndex fetches an index JSON array,
 * turns each usable entry into a HomeCollectionCategory and publishes the list to the flow that
 * selectState picks. loadCachedList then fetches and parses one category's rows by its listKey.
 * Parsed rows stay in a shared in-memory map, so a later failed fetch can still return them.
 */
package app.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray

object CollectionRepository {
    private val normalCollectionState = MutableStateFlow<List<HomeCollectionCategory>>(emptyList())
    private val kidsCollectionState = MutableStateFlow<List<HomeCollectionCategory>>(emptyList())
    private val playlistCache = LinkedHashMap<String, List<HomeRow>>()
    /**
     * Lets only one loadCachedList call run at a time, so its reads and writes of playlistCache
     * never overlap.
     */
    private val fetchMutex = Mutex()

    fun selectState(isKids: Boolean) = if (isKids) kidsCollectionState else normalCollectionState

    suspend fun loadCachedList(key: String): List<HomeRow> = fetchMutex.withLock {
        val cached = withContext(Dispatchers.IO) { fetchPlaylistText(listKey = key) }
        val parsed = cached?.let(::parseCatalogConfigs)
        // If the fetch returns null, or the text parses to null, the last rows stored for this key
        // are returned, or an empty list if none were stored.
        if (parsed != null) {
            playlistCache[key] = parsed
            parsed
        } else {
            playlistCache[key] ?: emptyList()
        }
    }

    suspend fun refreshIndex(isKids: Boolean) {
        val indexUrl = if (isKids) {
            "https://raw.githubusercontent.com/example-owner/pub/refs/heads/main/newCollection/kids/index.json"
        } else {
            "https://raw.githubusercontent.com/example-owner/pub/refs/heads/main/newCollection/normal/index.json"
        }
        val targetFlow = selectState(isKids)
        // The index is cached for one day.
        val text = withContext(Dispatchers.IO) { fetchPlaylistText(cacheTtlMs = 86_400_000L, listKey = indexUrl) }
            ?: return
        // Text that is not a JSON array leaves the current flow value unchanged.
        val arr = runCatching { JSONArray(text) }.getOrNull() ?: return
        val baseUrl = indexUrl
        val parsed = buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val label = item.optString("label").trim().ifEmpty { item.optString("title").trim() }
                val file = item.optString("file").trim()
                val directUrl = item.optString("url").trim()
                val fileUrl = if (file.isNotEmpty()) {
                    val asStr = file.trim()
                    // A relative file path is resolved against the index folder: with the index at
                    // .../normal/index.json, the file /drama.json becomes .../normal/drama.json.
                    if (asStr.startsWith("https://", ignoreCase = true) || asStr.startsWith("http://", ignoreCase = true)) asStr
                    else baseUrl.substringBeforeLast('/') + "/" + asStr.trimStart('/')
                } else {
                    directUrl.takeIf { it.isNotEmpty() } ?: ""
                }
                // An entry without an id uses its resolved URL as the category id.
                val categoryId = item.optString("id").trim().ifEmpty { fileUrl }
                if (label.isNotEmpty() && fileUrl.isNotEmpty()) {
                    add(HomeCollectionCategory(name = label, listKey = fileUrl, id = categoryId))
                }
            }
        }
        // An index with no usable entries keeps the previous list instead of clearing it.
        if (parsed.isNotEmpty()) targetFlow.value = parsed
    }
}
