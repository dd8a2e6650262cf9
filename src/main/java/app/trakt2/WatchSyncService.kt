package app.trakt2

import android.content.Context
import app.json.SyncUtils2
import app.trakt.WatchedHistory
import java.time.Instant
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * One profile's WeTrakr account (api.wetrakr.com): authorised requests with token refresh, the
 * tracking lists (planning = watchlist, playing/watching/paused = continue watching, watched =
 * history), tracking writes and scrobbles, and the payloads kept per profile in ProfileStore.
 */
class WatchSyncService(context: Context, profileKey: String) {
    val context: Context = context.applicationContext
    val store = ProfileStore(this.context, profileKey)
    val profileKey: String = store.profileName

    /** Whether the last token refresh was refused, or had no refresh token (rather than not reaching the server). */
    @Volatile
    private var refreshRejected = false

    // ─── HTTP ───

    private fun request(path: String, token: String?): Request.Builder {
        val builder = Request.Builder()
            .url(if (path.startsWith("http")) path else BASE_URL + path)
            .header("Content-Type", "application/json")
            .header("wetrakr-api-version", "1")
            .header("User-Agent", SyncUtils2.cachedKey ?: "RalvoNia/3.0.0")
        if (!"YOUR_WETRAKR_CLIENT_ID".isBlank()) builder.header("wetrakr-api-key", "YOUR_WETRAKR_CLIENT_ID")
        if (!token.isNullOrBlank()) builder.header("Authorization", "Bearer $token")
        return builder
    }

    /**
     * Runs an authorised request: a 401 refreshes the token once (allowRefresh) and retries; a
     * 429 waits for Retry-After and retries up to twice. When the token is refused for good the
     * profile's tokens are dropped, unless ignoreAuthFailure. Returns status, body and headers'
     * page count, or null when not connected or offline.
     */
    private suspend fun send(
        build: (String) -> Request,
        allowRefresh: Boolean,
        ignoreAuthFailure: Boolean,
    ): Triple<Int, String, Int?>? = withContext(Dispatchers.IO) {
        var token = validToken(allowRefresh) ?: return@withContext null
        runCatching {
            fun call(t: String) = HttpHolder.client.newCall(build(t)).execute().use {
                Triple(it.code, it.body?.string().orEmpty(), it.header("X-Pagination-Page-Count")?.toIntOrNull()) to
                    it.header("Retry-After")?.toLongOrNull()
            }
            var result = call(token)
            if (result.first.first == 401 && allowRefresh) {
                val refreshed = refreshToken()
                if (refreshed == null) {
                    if (!ignoreAuthFailure && refreshRejected) store.clearTokens()
                    return@runCatching result.first
                }
                token = refreshed
                result = call(token)
            }
            var retries = 0
            while (result.first.first == 429 && retries < 2) {
                delay((result.second ?: 1L).coerceIn(1L, 30L) * 1000L)
                result = call(token)
                retries++
            }
            result.first
        }.getOrNull()
    }

    /** POST a JSON body; true on 2xx. */
    suspend fun postWithRetry(
        path: String,
        body: JSONObject,
        ignoreAuthFailure: Boolean = false,
        allowRefresh: Boolean = true,
    ): Boolean {
        val json = body.toString().toRequestBody(HttpHolder.jsonMediaType)
        val result = send({ token -> request(path, token).post(json).build() }, allowRefresh, ignoreAuthFailure) ?: return false
        return result.first in 200..299
    }

    /** GET a JSON object; null on any failure. */
    private suspend fun fetchObject(path: String): JSONObject? {
        val result = send({ token -> request(path, token).get().build() }, true, true) ?: return null
        if (result.first !in 200..299) return null
        return runCatching { JSONObject(result.second) }.getOrNull()
    }

    /**
     * Every page of a tracking list, pageSize items per page with the given extension, following
     * X-Pagination-Page-Count (or stopping at a short page). A failed page throws.
     */
    suspend fun fetchPagedArray(path: String, extended: String, pageSize: Int): JSONArray {
        val result = JSONArray()
        var page = 1
        while (true) {
            val separator = if (path.contains('?')) '&' else '?'
            val url = "$path${separator}extended=$extended&page=$page&limit=$pageSize"
            val response = send({ token -> request(url, token).get().build() }, true, true)
                ?: throw java.io.IOException("WeTrakr is not connected")
            if (response.first !in 200..299) throw java.io.IOException("WeTrakr HTTP ${response.first} for $path")
            val items = parsePayload(response.second)
            for (i in 0 until items.length()) result.put(items.get(i))
            val pageCount = response.third
            if (items.length() == 0 || (pageCount != null && page >= pageCount) || (pageCount == null && items.length() < pageSize)) break
            page++
        }
        return result
    }

    suspend fun fetchPagedArray(pageSize: Int, path: String, extended: String): JSONArray = fetchPagedArray(path, extended, pageSize)

    /** Pages of 100 until limit items have been read or the list ends. */
    suspend fun fetchPaginatedArray(path: String, limit: Int): JSONArray {
        val all = fetchPagedArray(path, "movie_level_1", 100)
        if (all.length() <= limit) return all
        val capped = JSONArray()
        for (i in 0 until limit) capped.put(all.get(i))
        return capped
    }

    // ─── Bodies ───

    /** {"movies"|"shows": [{"ids": {"tmdb"}, "status"}]}. */
    fun trackingPayload(tmdbId: Int, type: String, status: String): JSONObject {
        val isShow = type.trim().lowercase(Locale.ROOT).let { it == "tv" || it == "show" }
        val item = JSONObject().put("ids", JSONObject().put("tmdb", tmdbId)).put("status", status)
        return JSONObject().put(if (isShow) "shows" else "movies", JSONArray().put(item))
    }

    /** A tracking entry with its status, stamped with the time of the change. */
    fun buildEntryBody(tmdbId: Int, mediaType: String, status: String): JSONObject {
        val body = trackingPayload(tmdbId, mediaType, status)
        val list = body.optJSONArray("movies") ?: body.getJSONArray("shows")
        list.getJSONObject(0).put("updated_at", Instant.now().toString())
        return body
    }

    /** A watched show season, whole (episodes null) or with the given episodes. */
    fun buildShowBody(tmdbId: Int, season: Int, episodes: JSONArray?): JSONObject {
        val seasonJson = JSONObject().put("number", season).put("status", "watched")
        if (episodes != null) seasonJson.put("episodes", episodes)
        val show = JSONObject().put("ids", JSONObject().put("tmdb", tmdbId)).put("status", "watched")
            .put("seasons", JSONArray().put(seasonJson))
        return JSONObject().put("shows", JSONArray().put(show))
    }

    /**
     * Removes a title's playing entry: body is {"movie": {...}} or {"show": {...}, "episode":
     * {"season", "number"}}, turned into a tracking removal of status "playing".
     */
    suspend fun postHistoryRemoval(body: JSONObject): Boolean {
        val payload = JSONObject()
        body.optJSONObject("movie")?.let { movie ->
            payload.put("movies", JSONArray().put(JSONObject().put("ids", movie.optJSONObject("ids")).put("status", "playing")))
        }
        body.optJSONObject("show")?.let { show ->
            val item = JSONObject().put("ids", show.optJSONObject("ids")).put("status", "playing")
            body.optJSONObject("episode")?.let { episode ->
                item.put(
                    "seasons",
                    JSONArray().put(
                        JSONObject().put("number", episode.optInt("season"))
                            .put("episodes", JSONArray().put(JSONObject().put("number", episode.optInt("number"))))
                    )
                )
            }
            payload.put("shows", JSONArray().put(item))
        }
        return postWithRetry("/sync/tracking/remove", payload, ignoreAuthFailure = true)
    }

    // ─── Sync ───

    /** An activity check (and, when it changed, a library sync) on the IO dispatcher. */
    suspend fun runSyncOnIo(forceRefresh: Boolean): Any? = withContext(Dispatchers.IO) {
        ActivitiesSyncCheck(forceRefresh, this@WatchSyncService)()
    }

    /** Saves whichever of the continue-watching and watchlist payloads changed. */
    fun persistPayloads(continueWatching: JSONArray, watchlist: JSONArray, continueChanged: Boolean, watchlistChanged: Boolean) {
        val edit = store.prefs.edit()
        if (continueChanged) edit.putString(PrefKeys.key(profileKey, "continue_watching_payload"), continueWatching.toString())
        if (watchlistChanged) edit.putString(PrefKeys.key(profileKey, "watchlist_payload"), watchlist.toString())
        edit.apply()
    }

    /**
     * Records a posted pause or stop locally (callers hold syncLock). A pause puts the title at
     * the head of continue watching with its progress. A stop removes it; when queueOnFailure (a
     * real stop) the title is also added to the watched history, and for a show the next episode
     * (nextSeason/nextEpisode) takes its place unless the series ended.
     */
    fun sendScrobble(
        queueOnFailure: Boolean, isMovie: Boolean, tmdbId: Int, season: Int?, episode: Int?, progress: Int,
        imdbId: String?, title: String?, year: Int?, slug: String?, extra: String?, episodeCount: Int?,
        seasonCount: Int?, flag: Boolean, duration: Double,
    ) {
        val type = if (isMovie) "movie" else "tv"
        val list = store.getContinueWatchingPayload().parseArray()
        list.removeItem(tmdbId, type)
        val card = JSONObject()
            .put("id", "${type}_$tmdbId").put("tmdbId", tmdbId).put("type", type)
            .put("title", title ?: "").put("year", year?.takeIf { it > 0 }?.toString() ?: "")
            .put("imdbId", imdbId ?: "").put("posterUrl", slug ?: "").put("backdropUrl", extra ?: "")
            .put("sortDate", Instant.now().toString())
        val now = Instant.now().toString()
        if (progress < 90 || !queueOnFailure) {
            card.put("progress", progress)
            if (!isMovie) card.put("season", season ?: 1).put("episode", episode ?: 1)
            list.prepend(card)
        } else {
            val movies = store.getHistoryMoviePayload().parseArray()
            val shows = store.getHistoryShowPayload().parseArray()
            if (isMovie) {
                movies.put(JSONObject().put("tmdbId", tmdbId))
                if (profileKey == PrefKeys.currentProfileKey()) WatchedHistory.addWatchedIds(setOf("m-$tmdbId"))
            } else {
                shows.put(JSONObject().put("tmdbId", tmdbId).put("season", season ?: 1).put("episode", episode ?: 1))
                if (profileKey == PrefKeys.currentProfileKey()) WatchedHistory.addEpisodeToWatched(tmdbId, season ?: 1, episode ?: 1)
                val nextSeason = episodeCount
                val nextEpisode = seasonCount
                if (!flag && nextSeason != null && nextEpisode != null) {
                    card.put("progress", 0).put("season", nextSeason).put("episode", nextEpisode)
                    list.prepend(card)
                }
            }
            store.saveHistory(movies.toString(), shows.toString())
        }
        val syncTime = store.prefs.getString(PrefKeys.key(profileKey, "continue_watching_sync_time"), null) ?: now
        store.saveContinueWatching(syncTime, list.toString())
    }

    /** The scrobble of SyncScheduler; see Scrobble. */
    suspend fun scrobble(
        tmdbId: Int, progress: Int, action: String, duration: Double, imdbId: String?, title: String?, year: Int?,
        isMovie: Boolean, season: Int?, episode: Int?, posterUrl: String?, backdropUrl: String?,
        nextSeason: Int?, nextEpisode: Int?, endOfSeries: Boolean,
    ): Boolean = Scrobble(
        tmdbId, progress, action, duration, imdbId, title, year, isMovie, season, episode, this,
        posterUrl, backdropUrl, nextSeason, nextEpisode, endOfSeries,
    ).run()

    suspend fun syncAll(): Any? = runSyncOnIo(true)

    /** Syncs, then returns the stored watchlist, which MediaSyncHelper's callers store as the profile's watchlist. */
    suspend fun fetchContinueWatching(): JSONArray {
        runSyncOnIo(false)
        return store.getWatchlistPayload().parseArray()
    }

    suspend fun refreshContinueWatching(): Any? = runSyncOnIo(true)

    /** Marks a movie or an episode watched (or unwatched). */
    suspend fun updateHistory(tmdbId: Int, type: String, watched: Boolean, season: Int?, episode: Int?): Boolean =
        SetWatchedJob(tmdbId, type, this, false, season, episode, watched).run()

    /** Marks a whole season (seasonMode) or an episode watched or unwatched. */
    suspend fun updateSeasonHistory(tmdbId: Int, type: String, seasonMode: Boolean, season: Int?, episode: Int?, watched: Boolean): Boolean =
        SetWatchedJob(tmdbId, type, this, seasonMode, season, episode, watched).run()

    /** Removes a title from the planning list (the watchlist). */
    suspend fun fetchItem(tmdbId: Int, type: String): Boolean = RemoveFromWatchlist(tmdbId, type, this).run()

    /** Adds a title to the planning list (the watchlist). */
    suspend fun submitItem(tmdbId: Int, type: String): Boolean = PlanningSyncJob(tmdbId, this, type).run()

    suspend fun updateItem(tmdbId: Int, type: String): Boolean = submitItem(tmdbId, type)

    // ─── Tokens ───

    private suspend fun validToken(allowRefresh: Boolean): String? {
        val token = store.accessToken?.takeIf { it.isNotBlank() } ?: return null
        val expires = store.prefs.getLong(PrefKeys.key(profileKey, "expires"), 0L)
        if (allowRefresh && expires > 0L && expires - 60_000L <= System.currentTimeMillis()) return refreshToken() ?: token
        return token
    }

    /** POST /oauth/token with the refresh token; one refresh at a time; the new tokens are saved. */
    private suspend fun refreshToken(): String? = refreshLock.withLock {
        refreshRejected = false
        val refresh = store.prefs.getString(PrefKeys.key(profileKey, "refresh"), null)?.takeIf { it.isNotBlank() }
            ?: run { refreshRejected = true; return@withLock null }
        val body = JSONObject().put("refresh_token", refresh).put("grant_type", "refresh_token")
        if (!"YOUR_WETRAKR_CLIENT_ID".isBlank()) body.put("client_id", "YOUR_WETRAKR_CLIENT_ID")
        withContext(Dispatchers.IO) {
            runCatching {
                HttpHolder.client.newCall(request("/oauth/token", null).post(body.toString().toRequestBody(HttpHolder.jsonMediaType)).build())
                    .execute().use { response ->
                        val root = runCatching { JSONObject(response.body?.string().orEmpty()) }.getOrNull()
                        val access = root?.optString("access_token").orEmpty()
                        if (!response.isSuccessful || access.isBlank()) { refreshRejected = true; return@use null }
                        store.saveTokens(
                            accessExpiresAt = System.currentTimeMillis() + root!!.optLong("expires_in", 604_800L) * 1000L,
                            accessToken = access,
                            refreshToken = root.optString("refresh_token").ifBlank { refresh },
                        )
                        access
                    }
            }.getOrNull()
        }
    }

    companion object {
        private const val BASE_URL = "https://api.wetrakr.com"

        /** Guards every read-modify-write of the payloads and the activity checks. */
        val syncLock = Mutex()

        /** Guards the initial sync of a profile. */
        val libraryLock = Mutex()

        private val refreshLock = Mutex()

        /** The last successful activity check per profile (see ActivitiesSyncCheck). */
        val cache = ConcurrentHashMap<String, CompletedLibrarySync>()

        /** Profiles whose initial sync has run (or runs) in this process. */
        val inFlightProfiles: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /** Watched episodes, flat: [{"show": {...}, "episode": {"season", "number"}}] or per show. */
        suspend fun fullSync(service: WatchSyncService): JSONArray = FetchWatchedEpisodesJob(service).run() as JSONArray

        /** The first sync of a profile in this process; later calls return at once. */
        suspend fun runInitialSync(service: WatchSyncService) {
            if (!inFlightProfiles.add(service.profileKey)) return
            val ok = runCatching { ActivitiesSyncCheck(true, service)() }.getOrDefault(false)
            if (!ok) inFlightProfiles.remove(service.profileKey)
        }

        /**
         * Reads /sync/last_activities and, when it differs from the stored one, reads the changed
         * lists in parallel and rebuilds the payloads: watchlist (planning), continue watching
         * (playing, watching, paused; hidden titles left out) and the watched history, which also
         * goes to WatchedHistory. False when not connected or a read fails.
         */
        suspend fun checkActivities(service: WatchSyncService): Boolean {
            val store = service.store
            val key = service.profileKey
            val activities = service.fetchObject("/sync/last_activities") ?: return false
            val previous = runCatching {
                JSONObject(store.prefs.getString(PrefKeys.key(key, "last_activities"), null) ?: "{}")
            }.getOrDefault(JSONObject())
            fun changed(section: String) = previous.optString(section) != activities.optString(section) || previous.length() == 0
            val planning = changed("planning")
            val playing = changed("playing") || changed("watching") || changed("paused")
            val watched = changed("watched")
            val results = runCatching {
                coroutineScope { ParallelSyncFetch(planning, playing, playing, watched, service).coInvoke(this) }
            }.getOrNull() ?: return false

            val edit = store.prefs.edit()
            if (planning) {
                val watchlist = JSONArray()
                results[0]?.let { cards(it, "movie").forEach(watchlist::put) }
                results[1]?.let { cards(it, "tv").forEach(watchlist::put) }
                edit.putString(PrefKeys.key(key, "watchlist_payload"), watchlist.toString())
            }
            if (playing) {
                val hidden = store.prefs.getString(PrefKeys.key(key, "continue_watching_hidden"), null).parseObject()
                val items = ArrayList<JSONObject>()
                results[2]?.let { items += cards(it, "movie") }
                for (slot in 3..5) results[slot]?.let { items += cards(it, "tv") }
                val continueWatching = JSONArray()
                items.filter { !hidden.has(it.optInt("tmdbId").hiddenKey(it.optString("type") == "movie")) }
                    .distinctBy { "${it.optString("type")}:${it.optInt("tmdbId")}" }
                    .sortedByDescending { it.optString("sortDate") }
                    .forEach(continueWatching::put)
                edit.putString(PrefKeys.key(key, "continue_watching_payload"), continueWatching.toString())
                edit.putString(PrefKeys.key(key, "continue_watching_sync_time"), Instant.now().toString())
            }
            var moviePayload: String? = null
            var showPayload: String? = null
            if (watched) {
                val movies = JSONArray()
                results[6]?.let { cards(it, "movie").forEach { card -> movies.put(JSONObject().put("tmdbId", card.optInt("tmdbId"))) } }
                val shows = JSONArray()
                results[7]?.let { watchedEpisodes(it).forEach(shows::put) }
                moviePayload = movies.toString()
                showPayload = shows.toString()
                edit.putString(PrefKeys.key(key, "history_movie_payload"), moviePayload)
                edit.putString(PrefKeys.key(key, "history_show_payload"), showPayload)
            }
            edit.putString(PrefKeys.key(key, "last_activities"), activities.toString())
            edit.putString(PrefKeys.key(key, "last_sync"), Instant.now().toString())
            edit.commit()
            if (moviePayload != null) WatchedHistory.savePayloads(moviePayload, showPayload, key, fromWeTrakr = true)
            return true
        }

        /**
         * Fills the card fields the home rows need from what an entry carries: id, type ("show"
         * becomes "tv"), posterUrl and backdropUrl from poster/backdrop. True when any entry
         * changed.
         */
        fun fillMissingMetadata(items: JSONArray): Boolean {
            var changed = false
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                val tmdbId = item.optInt("tmdbId", 0)
                if (tmdbId <= 0) continue
                if (item.optString("type") == "show") {
                    item.put("type", "tv"); changed = true
                }
                val type = item.optString("type").ifBlank { "movie" }
                if (item.optString("id").isBlank()) {
                    item.put("id", "${type}_$tmdbId"); changed = true
                }
                if (item.optString("posterUrl").isBlank() && item.optString("poster").isNotBlank()) {
                    item.put("posterUrl", item.optString("poster")); changed = true
                }
                if (item.optString("backdropUrl").isBlank() && item.optString("backdrop").isNotBlank()) {
                    item.put("backdropUrl", item.optString("backdrop")); changed = true
                }
            }
            return changed
        }

        /** Cards of a tracking list: the movie or show fields plus progress, episode and time. */
        private fun cards(list: JSONArray, type: String): List<JSONObject> {
            val result = ArrayList<JSONObject>()
            for (i in 0 until list.length()) {
                val entry = list.optJSONObject(i) ?: continue
                val media = entry.optJSONObject(if (type == "movie") "movie" else "show") ?: continue
                val ids = media.optJSONObject("ids") ?: continue
                val tmdbId = ids.optInt("tmdb", 0)
                if (tmdbId <= 0) continue
                val card = JSONObject()
                    .put("id", "${type}_$tmdbId").put("tmdbId", tmdbId).put("type", type)
                    .put("imdbId", ids.optString("imdb")).put("title", media.optString("title"))
                    .put("overview", media.optString("overview"))
                    .put("year", media.optInt("year").takeIf { it > 0 }?.toString() ?: "")
                    .put("posterUrl", media.optString("poster").takeUnless { it == "null" } ?: "")
                    .put("backdropUrl", media.optString("backdrop").takeUnless { it == "null" } ?: "")
                    .put("sortDate", entry.optString("paused_at").ifBlank { entry.optString("updated_at") })
                if (entry.has("progress")) card.put("progress", entry.optDouble("progress", 0.0).toInt().coerceIn(0, 100))
                (entry.optJSONObject("episode") ?: entry.optJSONObject("next_episode"))?.let {
                    card.put("season", it.optInt("season", 0)).put("episode", it.optInt("number", 0))
                }
                result += card
            }
            return result
        }

        /** [{tmdbId, season, episode}] from flat episode entries or per-show season lists. */
        private fun watchedEpisodes(list: JSONArray): List<JSONObject> {
            val result = ArrayList<JSONObject>()
            for (i in 0 until list.length()) {
                val entry = list.optJSONObject(i) ?: continue
                val tmdbId = entry.optJSONObject("show")?.optJSONObject("ids")?.optInt("tmdb", 0) ?: 0
                if (tmdbId <= 0) continue
                entry.optJSONObject("episode")?.let {
                    result += JSONObject().put("tmdbId", tmdbId).put("season", it.optInt("season")).put("episode", it.optInt("number"))
                }
                val seasons = entry.optJSONArray("seasons") ?: continue
                for (s in 0 until seasons.length()) {
                    val season = seasons.optJSONObject(s) ?: continue
                    val episodes = season.optJSONArray("episodes") ?: continue
                    for (e in 0 until episodes.length()) {
                        val episode = episodes.optJSONObject(e) ?: continue
                        result += JSONObject().put("tmdbId", tmdbId).put("season", season.optInt("number"))
                            .put("episode", episode.optInt("number"))
                    }
                }
            }
            return result
        }
    }
}

/** A list body, or the "items" array of an object body; anything else gives an empty array. */
private fun parsePayload(raw: String): JSONArray {
    if (raw.isBlank()) return JSONArray()
    return runCatching { JSONArray(raw) }.getOrNull()
        ?: runCatching { JSONObject(raw).optJSONArray("items") }.getOrNull()
        ?: JSONArray()
}

/** A stored array; null, blank or malformed text gives an empty one. */
internal fun String?.parseArray(): JSONArray =
    if (isNullOrBlank()) JSONArray() else runCatching { JSONArray(this) }.getOrDefault(JSONArray())

/** A stored object; null, blank or malformed text gives an empty one. */
internal fun String?.parseObject(): JSONObject =
    if (isNullOrBlank()) JSONObject() else runCatching { JSONObject(this) }.getOrDefault(JSONObject())

/** The key of a hidden continue-watching title: "movie:<id>" or "tv:<id>". */
internal fun Int.hiddenKey(isMovie: Boolean): String = if (isMovie) "movie:$this" else "tv:$this"

/** Season and episode of the show's entry in a continue-watching list, or null. */
internal fun JSONArray.findEpisode(tmdbId: Int): Pair<Int, Int>? {
    for (i in 0 until length()) {
        val item = optJSONObject(i) ?: continue
        if (item.optInt("tmdbId") == tmdbId && item.optString("type") == "tv") {
            val season = item.optInt("season", 0)
            val episode = item.optInt("episode", 0)
            return if (season > 0 && episode > 0) season to episode else null
        }
    }
    return null
}

/** Removes, in place, every entry of the title with this type ("movie" or "tv"). */
internal fun JSONArray.removeItem(tmdbId: Int, type: String) {
    for (i in length() - 1 downTo 0) {
        val item = optJSONObject(i) ?: continue
        val itemType = item.optString("type", "movie").lowercase(Locale.ROOT).ifBlank { "movie" }
        if (item.optInt("tmdbId") == tmdbId && itemType == type) remove(i)
    }
}

/** Puts item first, keeping the rest in order. */
private fun JSONArray.prepend(item: JSONObject) {
    val rest = (0 until length()).map { get(it) }
    while (length() > 0) remove(0)
    put(item)
    rest.forEach { put(it) }
}
