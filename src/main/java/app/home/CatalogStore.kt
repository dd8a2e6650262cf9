/*
 * Keeps in-memory, per-profile caches of progress entries, home items, watchlist arrays and
 * continue-watching entries, each held as a MutableStateFlow map from profile key to value, and
 * derives StateFlows that pick out the selected profile's slice. Setters copy the map, replace one
 * key and assign the new map so the flow emits, and several skip the write when an equality or
 * string-signature check finds no change. Continue-watching writes also store or strip playback
 * hints through PlaybackHintCache and write JSON payloads into provider-specific
 * SharedPreferences. Some methods turn a blank profile key into "main" while others use the key as
 * given, so callers must pass keys in the form each method expects.
 */
package app.home

import android.content.Context
import app.json.MediaUtils
import app.json.SyncUtils
import app.json.SyncUtils2
import app.playback2.PlaybackHintCache
import app.ixrivo.ProfilePrefs
import app.sync.SyncProvider
import app.trakt2.PrefKeys
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Per-profile caches keyed by profile key. Each public flow exposes only the slice for
 * StartupProfilePrefs.selectedProfile, so switching profiles re-emits without reloading anything.
 */
object CatalogStore {
    /**
     * The flows below are started with SharingStarted.Eagerly in this scope, so they begin
     * collecting when the object is first touched and are never stopped; the SupervisorJob keeps
     * one failing collector from cancelling the rest.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Always replaced as a whole map rather than mutated in place, because a StateFlow emits only
     * when the assigned value is not equal to the current one.
     */
    val progressCache: MutableStateFlow<Map<String, List<JSONObject>>> = MutableStateFlow(emptyMap())
    /**
     * Recomputed whenever the cache or the selected profile changes, and a key with no entry
     * yields an empty list; for example, with a cache of {"main": [a]} and "kids" selected it
     * emits [].
     */
    val progressFlow: StateFlow<List<JSONObject>> = combine(
        progressCache, StartupProfilePrefs.selectedProfile
    ) { map, key -> map[key] ?: emptyList() }.stateIn(scope, SharingStarted.Eagerly, emptyList())
    val homeItemsCache: MutableStateFlow<Map<String, List<HomeMetaItem>>> = MutableStateFlow(emptyMap())
    val homeItemsFlow: StateFlow<List<HomeMetaItem>> = combine(
        homeItemsCache, StartupProfilePrefs.selectedProfile
    ) { map, key -> map[key] ?: emptyList() }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Holds the raw JSONArray per profile key; setWatchlist and submitLocal write it under trimmed
     * keys, with blank keys stored as "main".
     */
    val watchlistCache: MutableStateFlow<Map<String, JSONArray>> = MutableStateFlow(emptyMap())
    val continueWatchingCache: MutableStateFlow<Map<String, List<JSONObject>>> = MutableStateFlow(emptyMap())
    /**
     * Last array text stored per key, which setWatchlist compares against to skip identical
     * content.
     */
    val watchlistRawCache = ConcurrentHashMap<String, String>()
    /**
     * Last joined text per key, which setContinueWatching compares against to skip identical
     * lists.
     */
    val continueWatchingRawCache = ConcurrentHashMap<String, String>()

    /**
     * A single shared instance is returned for every profile without a watchlist and serves as the
     * initial value, so anything written into it would appear for all such profiles.
     */
    val emptyJson = JSONArray()
    val watchlistFlow: StateFlow<JSONArray> = combine(
        watchlistCache, StartupProfilePrefs.selectedProfile
    ) { map, key -> map[key] ?: emptyJson }.stateIn(scope, SharingStarted.Eagerly, emptyJson)
    /**
     * Runs the conversion on Dispatchers.Default and drops elements that are not objects or that
     * toMetaItem rejects; for example, [{"tmdbId":5,"type":"TV"}, {"tmdbId":0,"type":"movie"},
     * "x"] yields a single item of type "tv".
     */
    val mergedWatchlistFlow: StateFlow<List<HomeMetaItem>> = watchlistFlow
        .map { array -> (0 until array.length()).mapNotNull { index -> array.optJSONObject(index)?.toMetaItem() } }
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.Eagerly, emptyList())
    val continueWatchingFlow: StateFlow<List<JSONObject>> = combine(
        continueWatchingCache, StartupProfilePrefs.selectedProfile
    ) { map, key -> map[key] ?: emptyList() }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * Returns the same shared flow on every call, so all callers observe one conversion.
     */
    fun getWatchlistItems(): StateFlow<List<HomeMetaItem>> = mergedWatchlistFlow

    /**
     * Uses the key exactly as given; the first call for a key always stores the list, even an
     * empty one, because prev is null.
     */
    fun setProgress(profileKey: String, items: List<JSONObject>) {
        // The check compares by index, so a list with the same entries in a new order counts as
        // changed; a same-size list whose objects are new but print identically counts as
        // unchanged and triggers no emission and no save.
        val prev = progressCache.value[profileKey]
        // Skip the update when every entry is identical or serializes the same
        val unchanged = prev != null && prev.size == items.size && prev.indices.all { i ->
            prev[i] === items[i] || prev[i].toString() == items[i].toString()
        }
        if (unchanged) return
        // The whole map, with every profile in it, is passed to saveContinueWatching, not just the
        // changed key.
        progressCache.value = progressCache.value.toMutableMap().also { it[profileKey] = items }
        saveContinueWatching(progressCache.value)
    }

    fun setHomeItems(profileKey: String, items: List<HomeMetaItem>) {
        // List equality compares elements with HomeMetaItem's equals, so an equal list skips both
        // the emission and saveWatchlist.
        if (homeItemsCache.value[profileKey] == items) return
        homeItemsCache.value = homeItemsCache.value.toMutableMap().also { it[profileKey] = items }
        // Every profile's list is converted with toJson and handed to saveWatchlist in a single
        // map.
        saveWatchlist(homeItemsCache.value.mapValues { it.value.map(::toJson) })
    }

    /**
     * Returns the selected profile value as is, without trimming or a "main" fallback, so callers
     * that need one add it themselves.
     */
    fun getActiveProfileKey(): String = StartupProfilePrefs.selectedProfile.value

    fun setWatchlist(items: JSONArray, profileKey: String) {
        val key = profileKey.trim().ifBlank { "main" }
        // The array's text is the change signature, so a new array instance with the same content
        // is skipped, and an array changed in place after an earlier call is compared by its
        // current text.
        val signature = items.toString()
        if (watchlistRawCache[key] == signature) return
        // The cache is assigned before the signature is recorded; a return between the two steps
        // would let an identical array through on the next call.
        watchlistCache.value = watchlistCache.value.toMutableMap().also { it[key] = items }
        watchlistRawCache[key] = signature
        // Only the "main" profile under SyncProvider.TRAKT mirrors the text into the
        // progress-cache preferences, and the write is skipped silently when appContext is null.
        if (key == "main" && SyncUtils.resolveProvider(key) == SyncProvider.TRAKT) {
            appContext?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)?.edit()
                ?.putString("trakt_watchlist_json", signature)?.apply()
        }
    }

    /**
     * Puts a title at the head of the profile's local watchlist; an entry with the same TMDB id and
     * type is replaced.
     */
    fun submitLocal(tmdbId: Int, type: String, profileKey: String) {
        val key = profileKey.trim().ifBlank { "main" }
        val normalizedType = type.lowercase(Locale.ROOT)
        val current = watchlistCache.value[key] ?: emptyJson
        // The new entry is put into an empty array first so it lands at index 0, with the id
        // stored both as a string and as an int.
        val updated = JSONArray().put(JSONObject().put("id", tmdbId.toString()).put("tmdbId", tmdbId).put("type", normalizedType))
        for (index in 0 until current.length()) {
            // Elements that are not JSON objects are dropped from the rebuilt array.
            val obj = current.optJSONObject(index) ?: continue
            // Type matching ignores case, so with current [{7,"MOVIE"}, {7,"tv"}] a call
            // submitLocal(7, "movie") gives [{7,"movie"} (new), {7,"tv"}].
            if (obj.optInt("tmdbId", 0) == tmdbId && obj.optString("type", "").lowercase(Locale.ROOT) == normalizedType) continue
            updated.put(obj)
        }
        // Routing through setWatchlist applies its signature check and the main-profile preference
        // mirror.
        setWatchlist(updated, key)
    }

    /**
     * Uses the key exactly as given; the signature joins each object's text inside brackets, so a
     * list whose objects print the same as last time is skipped.
     */
    fun setContinueWatching(profileKey: String, items: List<JSONObject>) {
        val signature = items.joinToString(separator = ",", prefix = "[", postfix = "]")
        if (continueWatchingRawCache[profileKey] == signature) return
        continueWatchingCache.value = continueWatchingCache.value.toMutableMap().also { it[profileKey] = items }
        continueWatchingRawCache[profileKey] = signature
    }

    /**
     * Parses a JSON array string and stores the result in the continue-watching cache for the
     * normalized key.
     */
    fun setWatchlistJson(watchlistJson: String?, profileKey: String) {
        val key = profileKey.trim().ifBlank { "main" }
        val raw = watchlistJson
        // Null or blank input stores an empty list, and for "main" under SyncProvider.TRAKT it
        // also writes "[]" to the progress-cache preferences.
        if (raw.isNullOrBlank()) {
            setContinueWatching(key, emptyList())
            if (key == "main" && SyncUtils.resolveProvider(key) == SyncProvider.TRAKT) {
                appContext?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)?.edit()
                    ?.putString("trakt_continue_watching_json", "[]")?.apply()
            }
            return
        }
        // Any parse failure is swallowed, so invalid JSON leaves both the cache and the
        // preferences unchanged.
        runCatching {
            val array = JSONArray(raw)
            val items = ArrayList<JSONObject>(array.length())
            for (index in 0 until array.length()) {
                val obj = array.optJSONObject(index)
                // Elements that are not objects are skipped, and every kept object has its local
                // fields stripped before caching.
                if (obj != null) items.add(PlaybackHintCache.withoutLocalFields(obj))
            }
            setContinueWatching(key, items)
            if (key == "main" && SyncUtils.resolveProvider(key) == SyncProvider.TRAKT) {
                val arr = JSONArray()
                items.forEach { arr.put(it) }
                val prefs = appContext?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)
                prefs?.edit()?.putString("trakt_continue_watching_json", arr.toString())?.apply()
            }
        }
    }

    fun addHomeItem(item: HomeMetaItem) {
        // Ids of zero or below are ignored, so an item without a positive tmdbId is never added.
        if (item.tmdbId <= 0) return
        // The type is normalized only for matching, with blank treated as "movie", while the item
        // itself is stored unchanged.
        val type = item.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
        val profileKey = getActiveProfileKey()
        // Unlike setHomeItems this has no equality shortcut, so it always assigns a new map and
        // calls saveWatchlist.
        homeItemsCache.value = homeItemsCache.value.toMutableMap().also { map ->
            val updated = (map[profileKey] ?: emptyList<HomeMetaItem>()).toMutableList().also { list ->
                list.removeAll { it.tmdbId == item.tmdbId && it.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" } == type }
                // Existing matches are removed first and the item is inserted at the front, so
                // re-adding moves it; for example, [A(5,"Movie"), B(6,"tv")] plus C(5,"") becomes
                // [C, B].
                list.add(0, item)
            }
            map[profileKey] = updated
        }
        saveWatchlist(homeItemsCache.value.mapValues { it.value.map(::toJson) })
    }

    fun upsertContinueWatching(context: Context, itemObj: JSONObject) {
        // A single instant serves both as the entry's sortDate and as the fallback sync time
        // below.
        val nowIso = Instant.now()
        val tmdbId = itemObj.optInt("tmdbId", 0)
        val type = itemObj.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" }
        // Returns before any hints are stored, so an item without a positive tmdbId leaves every
        // cache untouched.
        if (tmdbId <= 0) return
        val profileKey = getActiveProfileKey().ifBlank { "main" }
        // The local stream fields travel as hints, with blank values passed as null, and an imdbId
        // is passed only when it starts with "tt" in any case.
        PlaybackHintCache.storeHints(
            profileKey = profileKey, type = type,
            url = itemObj.optString("localStreamUrl").takeUnless { it.isBlank() },
            hash = itemObj.optString("localLinkHash").takeUnless { it.isBlank() },
            tmdbId = tmdbId,
            imdbId = itemObj.optString("imdbId").takeIf { it.startsWith("tt", ignoreCase = true) },
            bellebexProvider = itemObj.optString("localBellebexProvider").takeUnless { it.isBlank() }
        )

        // A copy made through the item's text keeps withoutLocalFields and the sortDate put from
        // changing the caller's object.
        val sanitized = PlaybackHintCache.withoutLocalFields(JSONObject(itemObj.toString())).also { it.put("sortDate", nowIso.toString()) }
        val merged = (continueWatchingCache.value[profileKey] ?: emptyList()).toMutableList()
        val idx = merged.indexOfFirst {
            it.optInt("tmdbId", 0) == tmdbId && it.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" } == type
        }
        // A matching entry is replaced in its current slot, otherwise the entry is appended; the
        // sort below then moves it to the front because its sortDate is now.
        if (idx >= 0) merged[idx] = sanitized else merged.add(sanitized)
        // Newest entries first
        val sorted = merged.sortedWith(compareByDescending<JSONObject> { parseSortDate(it) })
        setContinueWatching(profileKey, sorted)

        val applicationContext = context.applicationContext
        val arr = JSONArray()
        sorted.forEach { arr.put(it) }
        val payloadSignature = arr.toString()

        // Providers not matched below get only the in-memory update.
        when (SyncUtils.resolveProvider(profileKey)) {
            SyncProvider.TRAKT -> {
                val prefs = SyncUtils.traktPrefs(applicationContext.applicationContext)
                // An existing sync time is kept as it is, and the current time is written only
                // when none is stored yet.
                val lastSync = prefs.getString("continue_watching_sync_time", null) ?: nowIso.toString()
                prefs.edit()
                    .putString("continue_watching_sync_time", lastSync)
                    .putString("continue_watching_payload", payloadSignature)
                    .apply()
                // In this branch the progress-cache mirror is written for any profile key, whereas
                // persistContinueWatching writes it only for "main".
                appContext?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)?.edit()
                    ?.putString("trakt_continue_watching_json", payloadSignature)?.apply()
            }
            SyncProvider.WETRAKR -> {
                val prefs = SyncUtils2.anilistPrefs(applicationContext.applicationContext)
                val syncKey = profileKey.trim().ifBlank { "main" }
                // Preference keys in this branch are scoped to the profile through
                // PrefKeys.profileKey.
                val lastSync = prefs.getString(PrefKeys.profileKey(syncKey, "continue_watching_sync_time"), null) ?: nowIso.toString()
                prefs.edit()
                    .putString(PrefKeys.profileKey(syncKey, "continue_watching_sync_time"), lastSync)
                    .putString(PrefKeys.profileKey(syncKey, "continue_watching_payload"), payloadSignature)
                    .apply()
            }
            SyncProvider.IXRIVO -> {
                val prefs = MediaUtils.malPrefs(applicationContext.applicationContext)
                val syncKey = profileKey.trim().ifBlank { "main" }
                // Preference keys in this branch are scoped to the profile through
                // ProfilePrefs.profileKey.
                val lastSync = prefs.getString(ProfilePrefs.profileKey(syncKey, "continue_watching_sync_time"), null) ?: nowIso.toString()
                prefs.edit()
                    .putString(ProfilePrefs.profileKey(syncKey, "continue_watching_sync_time"), lastSync)
                    .putString(ProfilePrefs.profileKey(syncKey, "continue_watching_payload"), payloadSignature)
                    .apply()
            }
            else -> Unit
        }
    }

    /**
     * Rebuilds the payload from the cached list with local fields stripped and writes it to the
     * provider's preferences, leaving the in-memory caches unchanged.
     */
    fun persistContinueWatching(context: Context, profileKey: String) {
        val key = profileKey.trim().ifBlank { "main" }
        val arr = JSONArray()
        for (item in getContinueWatching(key)) {
            arr.put(PlaybackHintCache.withoutLocalFields(item))
        }
        val payloadSignature = arr.toString()

        when (SyncUtils.resolveProvider(key)) {
            SyncProvider.TRAKT -> {
                // Under SyncProvider.TRAKT nothing is written unless the key is "main".
                if (key == "main") {
                    appContext?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)?.edit()
                        ?.putString("trakt_continue_watching_json", payloadSignature)?.apply()
                    val prefs = SyncUtils.traktPrefs(context.applicationContext.applicationContext)
                    val lastSync = prefs.getString("continue_watching_sync_time", null) ?: Instant.now().toString()
                    prefs.edit()
                        .putString("continue_watching_sync_time", lastSync)
                        .putString("continue_watching_payload", payloadSignature)
                        .apply()
                }
            }
            SyncProvider.WETRAKR -> {
                val prefs = SyncUtils2.anilistPrefs(context.applicationContext.applicationContext)
                val syncKey = key.trim().ifBlank { "main" }
                val lastSync = prefs.getString(PrefKeys.profileKey(syncKey, "continue_watching_sync_time"), null) ?: Instant.now().toString()
                prefs.edit()
                    .putString(PrefKeys.profileKey(syncKey, "continue_watching_sync_time"), lastSync)
                    .putString(PrefKeys.profileKey(syncKey, "continue_watching_payload"), payloadSignature)
                    .apply()
            }
            SyncProvider.IXRIVO -> {
                val prefs = MediaUtils.malPrefs(context.applicationContext.applicationContext)
                val syncKey = key.trim().ifBlank { "main" }
                val lastSync = prefs.getString(ProfilePrefs.profileKey(syncKey, "continue_watching_sync_time"), null) ?: Instant.now().toString()
                prefs.edit()
                    .putString(ProfilePrefs.profileKey(syncKey, "continue_watching_sync_time"), lastSync)
                    .putString(ProfilePrefs.profileKey(syncKey, "continue_watching_payload"), payloadSignature)
                    .apply()
            }
            else -> Unit
        }
    }

    fun removeContinueWatchingItem(tmdbId: Int, type: String, profileKey: String) {
        if (tmdbId <= 0) return
        val key = profileKey.trim().ifBlank { "main" }
        val normalizedType = type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }

        // Hints are removed even when no cached entry matches.
        PlaybackHintCache.removeHints(tmdbId, key, normalizedType)

        val current = continueWatchingCache.value[key] ?: emptyList()
        val filtered = current.filterNot { item ->
            item.optInt("tmdbId", 0) == tmdbId && item.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" } == normalizedType
        }

        // When nothing matched, the signature is unchanged and setContinueWatching skips the
        // write.
        setContinueWatching(key, filtered)

        // The preference text is rewritten for "main" under SyncProvider.TRAKT even when nothing
        // was removed.
        if (key == "main" && SyncUtils.resolveProvider(key) == SyncProvider.TRAKT) {
            val cwJson = continueWatchingCache.value[key] ?: emptyList()
            val arr = cwJson.fold(JSONArray()) { acc, item -> acc.put(PlaybackHintCache.withoutLocalFields(item)) }
            val prefs = appContext?.getSharedPreferences("ralvonia_app_progress_cache", Context.MODE_PRIVATE)
            prefs?.edit()?.putString("trakt_continue_watching_json", arr.toString())?.apply()
        }
    }

    /**
     * The profile key is used as given, unlike removeContinueWatchingItem.
     */
    fun removeProgressItem(tmdbId: Int, profileKey: String, type: String) {
        if (tmdbId <= 0) return
        val normalizedType = type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
        PlaybackHintCache.removeHints(tmdbId, profileKey, normalizedType)

        // When nothing matches, the new map equals the old one, because the filtered list holds
        // the same objects, so the flow does not emit, but saveContinueWatching below still runs.
        progressCache.value = progressCache.value.toMutableMap().also { map ->
            val current = map[profileKey] ?: emptyList()
            map[profileKey] = current.filterNot { it.optInt("tmdbId", 0) == tmdbId && it.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" } == normalizedType }
        }

        saveContinueWatching(progressCache.value)
    }

    /**
     * Acts on the active profile, and saveWatchlist runs even when nothing was removed.
     */
    fun removeHomeItem(tmdbId: Int, type: String) {
        if (tmdbId <= 0) return
        val normalizedType = type.trim().lowercase(Locale.ROOT).ifBlank { "movie" }
        val profileKey = getActiveProfileKey()
        val current = homeItemsCache.value[profileKey] ?: emptyList<HomeMetaItem>()
        val filtered = current.filterNot { item ->
            item.tmdbId == tmdbId && item.type.trim().lowercase(Locale.ROOT).ifBlank { "movie" } == normalizedType
        }

        homeItemsCache.value = homeItemsCache.value.toMutableMap().also { it[profileKey] = filtered }
        saveWatchlist(homeItemsCache.value.mapValues { it.value.map(::toJson) })
    }

    /**
     * No key normalization happens here, and the same holds for getHomeItems; getContinueWatching
     * below does trim the key and falls back to "main".
     */
    fun getProgress(profileKey: String): List<JSONObject> = progressCache.value[profileKey] ?: emptyList()

    fun getHomeItems(profileKey: String): List<HomeMetaItem> = homeItemsCache.value[profileKey] ?: emptyList()

    fun getContinueWatching(profileKey: String): List<JSONObject> = continueWatchingCache.value[profileKey.trim().ifBlank { "main" }] ?: emptyList()

    /**
     * Expects the text that Instant.toString writes, and returns EPOCH for a missing, blank or
     * unparseable value.
     */
    fun parseSortDate(item: JSONObject): Instant = runCatching {
        item.optString("sortDate").takeIf { !it.isNullOrBlank() }?.let(Instant::parse) ?: Instant.EPOCH
    }.getOrDefault(Instant.EPOCH)

    /**
     * Drops only the watchlist and continue-watching data and their signatures; progress, home
     * items and playback hints stay in place.
     */
    fun removeProfile(profileKey: String) {
        val key = profileKey.trim().ifBlank { "main" }
        watchlistCache.value = watchlistCache.value.toMutableMap().also { it.remove(key) }
        watchlistRawCache.remove(key); continueWatchingCache.value = continueWatchingCache.value.toMutableMap().also { it.remove(key) }; continueWatchingRawCache.remove(key)
    }

    fun clearAll() {
        progressCache.value = emptyMap(); homeItemsCache.value = emptyMap()
        watchlistCache.value = emptyMap(); continueWatchingCache.value = emptyMap()
        // The hints map is cleared while holding PlaybackHintCache.lock.
        watchlistRawCache.clear(); continueWatchingRawCache.clear(); synchronized(PlaybackHintCache.lock) { PlaybackHintCache.hintsByProfile.clear() }
    }

    /**
     * When "primaryGenre" or "secondaryGenre" is blank, the names come from the "genres" array
     * through MediaUtils.parseNamePair.
     */
    fun JSONObject.toMetaItem(): HomeMetaItem? {
        val tmdbId = optInt("tmdbId", 0); val type = optString("type", "").lowercase(Locale.ROOT)
        // Only movies and shows with a TMDB id can be shown
        if (tmdbId <= 0 || (type != "movie" && type != "tv")) return null
        val genres = MediaUtils.parseNamePair(optJSONArray("genres"))
        val primaryGenre = optString("primaryGenre").ifBlank { genres.first }
        val secondaryGenre = optString("secondaryGenre").ifBlank { genres.second }
        val id = optString("id"); val title = optString("title")
        // optDouble returns NaN when "rating" is missing, and toJson turns that NaN back into a
        // missing key.
        val overview = optString("overview"); val year = optString("year"); val rating = optDouble("rating"); val posterUrl = optString("posterUrl").takeIf { it.isNotBlank() }
        val backdropUrl = optString("backdropUrl").takeIf { it.isNotBlank() }; val logoUrl = optString("logoUrl").takeIf { it.isNotBlank() }
        val certificate = MediaUtils.normalizeNullString(optString("certificate")); val runTimeMinutes = optInt("runTimeMinutes"); val originCountries = optJSONArray("originCountries")
        val normalizedOriginCountries = if (originCountries == null || originCountries.length() == 0) emptyList() else {
            // Codes are trimmed and upper-cased, and only two-character results are kept; for
            // example, [" us", "USA", ""] becomes ["US"].
            List(originCountries.length()) { index -> originCountries.optString(index, "").trim().uppercase(Locale.ROOT) }.filter { it.length == 2 }
        }
        return HomeMetaItem(
            id = id, tmdbId = tmdbId, type = type, title = title, overview = overview,
            year = year, rating = rating, posterUrl = posterUrl, backdropUrl = backdropUrl,
            logoUrl = logoUrl, certificate = certificate, runTimeMinutes = runTimeMinutes,
            primaryGenre = primaryGenre!!,
            secondaryGenre = secondaryGenre!!,
            originCountries = normalizedOriginCountries, originalLanguage = optString("originalLanguage", "").lowercase(Locale.ROOT)
        )
    }

    /**
     * Writes back every field that toMetaItem reads; a NaN rating is put as null, which removes
     * the key, so the next read yields NaN again.
     */
    fun toJson(item: HomeMetaItem): JSONObject {
        val obj = JSONObject().put("id", item.id).put("tmdbId", item.tmdbId)
            .put("type", item.type).put("title", item.title).put("overview", item.overview)
            .put("year", item.year).put("rating", item.rating.takeUnless { it?.isNaN() == true }).put("posterUrl", item.posterUrl)
            .put("backdropUrl", item.backdropUrl).put("logoUrl", item.logoUrl)
            .put("certificate", item.certificate).put("runTimeMinutes", item.runTimeMinutes)
            .put("primaryGenre", item.primaryGenre).put("secondaryGenre", item.secondaryGenre)
        val countries = JSONArray()
        for (country in item.originCountries) {
            countries.put(country)
        }
        return obj.put("originCountries", countries)
            .put("originalLanguage", item.originalLanguage)
    }
}
