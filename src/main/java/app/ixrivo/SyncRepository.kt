package app.ixrivo

import android.content.Context
import app.home.CatalogStore
import app.json.MathUtils
import app.trakt.WatchedHistory
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * One profile's Ixrivo account: token refresh and revoke, the library sync (activities,
 * all-items, playback), history and list writes, scrobbles and the local payloads the app reads
 * (all kept in IxrivoStore). Locks and the recent-sync table are shared by every instance.
 */
class SyncRepository(context: Context, profileKey: String) {
    val context: Context = context.applicationContext
    val store = IxrivoStore(this.context, profileKey)
    val accountKey: String = store.profileKey
    val accountScopedKey: String = "ixrivo:$accountKey"

    // ─── Payload builders ───

    /** {"movies": [item]} for a movie, {"shows": [item]} for anything else. */
    fun wrapItemsByType(type: String, item: JSONObject): JSONObject =
        JSONObject().put(if (type == "movie") "movies" else "shows", JSONArray().put(item))

    /** A show with one season and no episode list, which the history endpoints read as the whole season. */
    fun buildSeasonItem(tmdbId: Int, season: Int): JSONObject =
        buildIdsObjectWithDefaults(tmdbId, "tv").put("seasons", JSONArray().put(JSONObject().put("number", season)))

    fun buildEpisodeItem(tmdbId: Int, season: Int, episode: Int): JSONObject =
        buildIdsObjectWithDefaults(tmdbId, "tv").put(
            "seasons",
            JSONArray().put(
                JSONObject().put("number", season).put("episodes", JSONArray().put(JSONObject().put("number", episode)))
            )
        )

    // ─── HTTP ───

    private fun request(url: HttpUrl, token: String?): Request.Builder {
        val builder = Request.Builder().url(url).header("User-Agent", MathUtils.getUserAgent() ?: "RalvoNia/3.0.0")
        if (!token.isNullOrBlank()) builder.header("Authorization", "Bearer $token")
        return builder
    }

    /**
     * Runs an authorised request; a 401 refreshes the token once and retries, a 429 waits for
     * Retry-After once. Returns the status and the body, or null when not connected or offline.
     */
    private suspend fun execute(build: (String) -> Request): Pair<Int, String>? = withContext(Dispatchers.IO) {
        var token = validToken() ?: return@withContext null
        runCatching {
            var result = httpClient.newCall(build(token)).execute().use { it.code to (it.body?.string().orEmpty()) to it.header("Retry-After") }
            if (result.first.first == 401) {
                token = refreshIxrivoToken(true) ?: return@runCatching result.first
                result = httpClient.newCall(build(token)).execute().use { it.code to (it.body?.string().orEmpty()) to it.header("Retry-After") }
            }
            if (result.first.first == 429) {
                delay((result.second?.toLongOrNull() ?: 1L).coerceIn(1L, 30L) * 1000L)
                result = httpClient.newCall(build(token)).execute().use { it.code to (it.body?.string().orEmpty()) to it.header("Retry-After") }
            }
            result.first
        }.getOrNull()
    }

    /** GET path; the parsed object, or null on any failure. */
    suspend fun fetchJsonObject(path: String, params: Map<String, String> = emptyMap()): JSONObject? {
        val (code, body) = execute { token -> request(IxrivoUrls.apiUrl(path, params), token).get().build() } ?: return null
        if (code !in 200..299) return null
        return runCatching { JSONObject(body) }.getOrNull()
    }

    /** GET /sync/playback (or another path); the parsed array, or null on any failure. */
    suspend fun fetchJsonArray(path: String = "/sync/playback"): JSONArray? {
        val (code, body) = execute { token -> request(IxrivoUrls.apiUrl(path, emptyMap()), token).get().build() } ?: return null
        if (code !in 200..299) return null
        if (body.isBlank() || body == "null") return JSONArray()
        return runCatching { JSONArray(body) }.getOrNull()
    }

    /**
     * POST a JSON body; true on 2xx. With attachProfile the body names the profile it came from;
     * with refreshCaches a successful post drops the recent-sync entry so the next sync reads the
     * library again.
     */
    suspend fun postJson(path: String, body: JSONObject, attachProfile: Boolean, refreshCaches: Boolean): Boolean {
        if (attachProfile) body.put("profile", accountKey)
        val json = body.toString().toRequestBody("application/json".toMediaType())
        val (code, _) = execute { token -> request(IxrivoUrls.apiUrl(path, emptyMap()), token).post(json).build() } ?: return false
        val ok = code in 200..299
        if (ok && refreshCaches) activeSyncs.remove(accountScopedKey)
        return ok
    }

    /** A history or list write; see postJson. */
    suspend fun submitHistory(endpointToUse: String, payload: JSONObject, attachProfile: Boolean, refreshCaches: Boolean): Boolean =
        postJson(endpointToUse, payload, attachProfile, refreshCaches)

    /**
     * Deletes one playback entry (DELETE /sync/playback/{id}), spacing the deletes a second apart
     * as the API asks. True on 2xx or 404 (already gone).
     */
    suspend fun awaitRateLimitAndPing(id: Long): Boolean {
        rateLimit.withLock {
            val wait = lastDeleteAt + 1000L - System.currentTimeMillis()
            if (wait > 0L) delay(wait)
            lastDeleteAt = System.currentTimeMillis()
        }
        val (code, _) = execute { token -> request(IxrivoUrls.apiUrl("/sync/playback/$id", emptyMap()), token).delete().build() } ?: return false
        return code in 200..299 || code == 404
    }

    /** GET /users/settings: the account of the stored token, or null. */
    suspend fun fetchProfile(refresh: Boolean): JSONObject? {
        if (refresh) refreshIxrivoToken(false)
        return fetchJsonObject("/users/settings")
    }

    /**
     * GET /sync/all-items[/type/status] with the given extension and date_from; null on failure.
     */
    suspend fun fetchAllItems(type: String?, status: String?, extended: String?, dateFrom: String?, episodeWatchedAt: Boolean): JSONObject? {
        val path = buildString {
            append("/sync/all-items")
            if (!type.isNullOrBlank()) append('/').append(type)
            if (!type.isNullOrBlank() && !status.isNullOrBlank()) append('/').append(status)
        }
        val params = LinkedHashMap<String, String>()
        if (!extended.isNullOrBlank()) params["extended"] = extended
        if (!dateFrom.isNullOrBlank()) params["date_from"] = dateFrom
        if (episodeWatchedAt) params["episode_watched_at"] = "yes"
        val (code, body) = execute { token -> request(IxrivoUrls.apiUrl(path, params), token).get().build() } ?: return null
        if (code !in 200..299) return null
        if (body.isBlank() || body == "null") return JSONObject()
        return runCatching { JSONObject(body) }.getOrNull()
    }

    // ─── Tokens ───

    /** The stored token, refreshed first when it expires within a minute. */
    private suspend fun validToken(): String? {
        val token = store.getAccessToken()?.takeIf { it.isNotBlank() } ?: return null
        val expires = store.prefs.getLong(ProfilePrefs.profileKey(accountKey, "expires"), 0L)
        if (expires > 0L && expires - 60_000L <= System.currentTimeMillis()) return refreshIxrivoToken(true) ?: token
        return token
    }

    /**
     * POST /oauth2/token with the refresh token; the new tokens are saved for this profile. One
     * refresh runs at a time. With force off, a token that is still valid is returned as is.
     */
    suspend fun refreshIxrivoToken(force: Boolean): String? = refreshLock.withLock {
        val current = store.getAccessToken()
        val expires = store.prefs.getLong(ProfilePrefs.profileKey(accountKey, "expires"), 0L)
        if (!force && !current.isNullOrBlank() && expires - 60_000L > System.currentTimeMillis()) return@withLock current
        val refresh = store.prefs.getString(ProfilePrefs.profileKey(accountKey, "refresh"), null)
            ?.takeIf { it.isNotBlank() } ?: return@withLock null
        val form = FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("refresh_token", refresh)
            .add("client_id", "YOUR_IXRIVO_CLIENT_ID")
            .build()
        withContext(Dispatchers.IO) {
            runCatching {
                httpClient.newCall(request(IxrivoUrls.apiUrl("/oauth2/token", emptyMap()), null).post(form).build()).execute().use { response ->
                    val raw = response.body?.string().orEmpty()
                    if (!response.isSuccessful) return@use null
                    val json = JSONObject(raw)
                    val access = json.getString("access_token")
                    store.saveTokens(
                        System.currentTimeMillis() + json.optLong("expires_in", 86_400L) * 1000L,
                        access,
                        json.optString("refresh_token", refresh),
                    )
                    access
                }
            }.getOrNull()
        }
    }

    /** POST /oauth2/revoke for the stored token; failures are ignored. */
    suspend fun revokeToken() {
        val token = store.getAccessToken() ?: return
        val form = FormBody.Builder().add("token", token).add("client_id", "YOUR_IXRIVO_CLIENT_ID").build()
        withContext(Dispatchers.IO) {
            runCatching {
                httpClient.newCall(request(IxrivoUrls.apiUrl("/oauth2/revoke", emptyMap()), null).post(form).build()).execute().close()
            }
        }
    }

    /**
     * With status set, the profile's local sync state (cache file, payloads and the recent-sync
     * entry) is dropped first. Then the token is made valid; true when the account answers.
     */
    suspend fun refreshAuthAndCheck(status: Boolean): Boolean {
        if (status) {
            store.clearCache()
            activeSyncs.remove(accountScopedKey)
        }
        if (validToken() == null) return false
        return fetchProfile(false) != null
    }

    // ─── Sync ───

    /**
     * Publishes the synced payloads: the watched ids of this profile and its watchlist.
     */
    fun finishSync() {
        WatchedHistory.savePayloads(
            store.prefs.getString(ProfilePrefs.profileKey(accountKey, "history_movie_payload"), null),
            store.prefs.getString(ProfilePrefs.profileKey(accountKey, "history_show_payload"), null),
            accountKey,
            fromIxrivo = true,
        )
        CatalogStore.setWatchlist(parseArray(store.getWatchlistPayload()), accountKey)
    }

    /**
     * Stamps the continue-watching and watchlist payloads with the current time; false when the
     * profile has never synced (no last_sync), in which case nothing is written.
     */
    fun saveSyncState(): Boolean {
        if (store.prefs.getString(ProfilePrefs.profileKey(accountKey, "last_sync"), null).isNullOrBlank()) return false
        val now = Instant.now().toString()
        store.prefs.edit()
            .putString(ProfilePrefs.profileKey(accountKey, "continue_watching_sync_time"), now)
            .putString(ProfilePrefs.profileKey(accountKey, "watchlist_sync_time"), now)
            .apply()
        return true
    }

    /**
     * The continue-watching entry of a title (movie, or show by its TMDB id), from the stored
     * list and then the stored playback; null when neither holds it.
     */
    fun findHistoryItem(tmdbId: Int, type: String): JSONObject? {
        val isMovie = type == "movie"
        val items = parseArray(store.getContinueWatchingPayload())
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            if (item.optInt("tmdbId") == tmdbId && (item.optString("type") == "movie") == isMovie) return item
        }
        val playback = parseArray(store.getPlaybackPayload())
        for (i in 0 until playback.length()) {
            val entry = playback.optJSONObject(i) ?: continue
            val card = playbackCard(entry) ?: continue
            if (card.optInt("tmdbId") == tmdbId && (card.optString("type") == "movie") == isMovie) return card
        }
        return null
    }

    /**
     * After a history write, updates the local watched ids: a movie, one episode, or (wholeSeason)
     * every known episode of the season; added when watched, removed otherwise. Then a library
     * sync is started in the background.
     */
    fun pushPlaybackProgress(isMovie: Boolean, moveSeriesId: Int, season: Int?, episode: Int?, shouldUpHistory: Boolean, remUpHistory: Boolean) {
        val ids = when {
            isMovie -> setOf("m-$moveSeriesId")
            season != null && episode != null -> setOf(WatchedHistory.episodeId(moveSeriesId, season, episode))
            season != null && remUpHistory -> WatchedHistory.watchedIdsFlow.value.filter { it.startsWith("t-$moveSeriesId-$season-") }.toSet()
            else -> emptySet()
        }
        if (ids.isNotEmpty() && accountKey == ProfilePrefs.currentProfileKey()) {
            if (shouldUpHistory) WatchedHistory.addWatchedIds(ids) else WatchedHistory.mergeWatchedIds(ids)
        }
        pendingAccounts.add(accountKey)
        scope.launch { runCatching { SyncStatusCall(true, this@SyncRepository)() }; pendingAccounts.remove(accountKey) }
    }

    suspend fun syncAll() = withContext(Dispatchers.IO, InitialSync(this))

    /**
     * Syncs unless a sync finished lately, then returns the stored watchlist: MediaSyncHelper's callers store it as
     * the profile's watchlist (the continue-watching list reaches CatalogStore from its own payload there).
     */
    suspend fun fetchContinueWatching(): JSONArray {
        withContext(Dispatchers.IO, TriggerSyncOnce(this))
        return parseArray(store.getWatchlistPayload())
    }

    /** Forces a sync and republishes continue watching and the watchlist. */
    suspend fun refreshContinueWatching() {
        withContext(Dispatchers.IO) { SyncStatusCall(true, this@SyncRepository)() }
        coroutineScope { PersistCacheUnderLock(this@SyncRepository).invoke(this) }
    }

    suspend fun addMovieToHistory(tmdbId: Int): Boolean = MovieHistorySyncCheck(tmdbId, this).check()

    suspend fun addSeasonToHistory(tmdbId: Int, season: Int): Boolean = TvEpisodeHistorySyncCheck(tmdbId, season, this).check()

    suspend fun addEpisodeToHistory(tmdbId: Int, season: Int, episode: Int): Boolean =
        TvHistorySyncCheck(tmdbId, this, season, episode).check()

    suspend fun removeMovieFromHistory(tmdbId: Int): Boolean = removeMovieHistory(tmdbId, this)

    suspend fun removeSeasonFromHistory(tmdbId: Int, season: Int): Boolean = removeEpisodeHistory(tmdbId, season, this)

    suspend fun removeEpisodeFromHistory(tmdbId: Int, season: Int, episode: Int): Boolean =
        coroutineScope { RemoveFromHistory(tmdbId, this@SyncRepository, season, episode).invoke(this) }

    /** Adds a title to the "plantowatch" list. */
    suspend fun submitItem(tmdbId: Int, type: String): Boolean = coroutineScope { AddToWatchlist(tmdbId, type, this@SyncRepository).invoke(this) }

    /** Removes a title from the lists and history. */
    suspend fun fetchItem(tmdbId: Int, type: String): Boolean = removeHistoryById(tmdbId, type, this)

    /** Adds a title to the "plantowatch" list. */
    suspend fun updateItem(tmdbId: Int, type: String): Boolean = submitItem(tmdbId, type)

    suspend fun scrobble(
        mediaId: Int, progress: Int, action: String, percent: Double, isMovie: Boolean,
        title: String?, slug: String?, tmdbId: Int?, season: Int?, episode: Int?,
        imdbId: String?, tvdbId: String?, ids: JSONObject?, runtime: Int?, watched: Int?, forceSync: Boolean,
    ): Boolean = ScrobbleCall(
        mediaId, progress, action, percent, isMovie, this, title, slug, tmdbId, season, episode,
        imdbId, tvdbId, ids, runtime, watched, forceSync,
    )()

    /** A playback entry as a continue-watching card (see CatalogStore.toMetaItem), or null. */
    private fun playbackCard(entry: JSONObject): JSONObject? {
        val isMovie = entry.optString("type") == "movie" || entry.has("movie")
        val media = entry.optJSONObject(if (isMovie) "movie" else "show") ?: return null
        val card = mediaCard(media, if (isMovie) "movie" else "tv") ?: return null
        card.put("progress", entry.optDouble("progress", 0.0).toInt().coerceIn(0, 100))
        card.put("playbackId", entry.optLong("id"))
        card.put("sortDate", entry.optString("paused_at").ifBlank { Instant.now().toString() })
        entry.optJSONObject("episode")?.let {
            card.put("season", it.optInt("season", 0))
            card.put("episode", it.optInt("number", it.optInt("episode", 0)))
            card.put("episodeTitle", it.optString("title"))
        }
        return card
    }

    companion object {
        @JvmField
        val httpClient = HttpClients.httpClient

        @JvmField
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Guards local payload writes and full syncs. */
        @JvmField
        val pushMutex = Mutex()

        /** Guards auth checks and cache resets. */
        @JvmField
        val pullMutex = Mutex()

        private val refreshLock = Mutex()
        private val rateLimit = Mutex()

        @Volatile
        private var lastDeleteAt = 0L

        /** The last successful full sync per account, so repeated calls within 30 s reuse it. */
        @JvmField
        val activeSyncs = ConcurrentHashMap<String, CompletedLibrarySync>()

        /** Profiles whose background sync has been asked for and not finished. */
        @JvmField
        val pendingAccounts: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /** {"ids": {"tmdb": id, "imdb"?}, "title"?, "year"?}; mediaType is kept for the caller's wrap. */
        @JvmStatic
        fun buildIdsObjectWithDefaults(
            traktId: Int,
            mediaType: String,
            imdbId: String? = null,
            title: String? = null,
            year: Int? = null,
        ): JSONObject {
            val ids = JSONObject().put("tmdb", traktId)
            if (!imdbId.isNullOrBlank()) ids.put("imdb", imdbId)
            val item = JSONObject().put("ids", ids)
            if (!title.isNullOrBlank()) item.put("title", title)
            if (year != null && year > 0) item.put("year", year)
            return item
        }

        @JvmStatic
        fun buildEpisodeItem(repository: SyncRepository, tmdbId: Int, season: Int, episode: Int): JSONObject =
            repository.buildEpisodeItem(tmdbId, season, episode)

        /** The movie or show object of a scrobble: ids (tmdb, slug) and the title when known. */
        @JvmStatic
        fun buildMediaJson(mediaId: Int, type: String, title: String?, slug: String?, tmdbId: Int?, isShow: Boolean): JSONObject {
            val ids = JSONObject().put("tmdb", tmdbId?.takeIf { it > 0 } ?: mediaId)
            if (!slug.isNullOrBlank()) ids.put("slug", slug)
            val media = JSONObject().put("ids", ids)
            if (!title.isNullOrBlank()) media.put("title", title)
            return media
        }

        /**
         * The full library sync of one profile: activities, all items, playback. Writes the
         * library cache file, the watchlist, history and playback payloads, the continue-watching
         * list (hidden titles left out) and last_sync. False when not connected or a read fails.
         */
        @JvmStatic
        suspend fun performFullSync(repository: SyncRepository): Boolean {
            val store = repository.store
            val key = repository.accountKey
            val activities = repository.fetchJsonObject("/sync/activities") ?: return false
            val library = repository.fetchAllItems(null, null, "full", null, true) ?: return false
            val playback = repository.fetchJsonArray("/sync/playback") ?: return false
            store.writeCache(library.toString())

            val watchlist = JSONArray()
            val movieHistory = JSONArray()
            val showHistory = JSONArray()
            library.optJSONArray("movies")?.let { movies ->
                for (i in 0 until movies.length()) {
                    val entry = movies.optJSONObject(i) ?: continue
                    val card = mediaCard(entry.optJSONObject("movie") ?: continue, "movie") ?: continue
                    when (entry.optString("status")) {
                        "plantowatch" -> watchlist.put(card)
                        "completed" -> movieHistory.put(JSONObject().put("tmdbId", card.optInt("tmdbId")))
                    }
                }
            }
            for (section in listOf("shows", "anime")) {
                val shows = library.optJSONArray(section) ?: continue
                for (i in 0 until shows.length()) {
                    val entry = shows.optJSONObject(i) ?: continue
                    val card = mediaCard(entry.optJSONObject("show") ?: continue, "tv") ?: continue
                    val tmdbId = card.optInt("tmdbId")
                    if (entry.optString("status") == "plantowatch") watchlist.put(card)
                    val seasons = entry.optJSONArray("seasons") ?: continue
                    for (s in 0 until seasons.length()) {
                        val season = seasons.optJSONObject(s) ?: continue
                        val episodes = season.optJSONArray("episodes") ?: continue
                        for (e in 0 until episodes.length()) {
                            val episode = episodes.optJSONObject(e) ?: continue
                            showHistory.put(
                                JSONObject().put("tmdbId", tmdbId).put("season", season.optInt("number"))
                                    .put("episode", episode.optInt("number"))
                            )
                        }
                    }
                }
            }
            val hidden = runCatching {
                JSONObject(store.prefs.getString(ProfilePrefs.profileKey(key, "continue_watching_hidden"), null) ?: "{}")
            }.getOrDefault(JSONObject())
            val continueWatching = (0 until playback.length())
                .mapNotNull { playback.optJSONObject(it)?.let(repository::playbackCard) }
                .filter { !hidden.has("${it.optString("type")}:${it.optInt("tmdbId")}") }
                .distinctBy { "${it.optString("type")}:${it.optInt("tmdbId")}" }
                .sortedByDescending { it.optString("sortDate") }
            val now = Instant.now().toString()
            store.prefs.edit()
                .putString(ProfilePrefs.profileKey(key, "last_activities"), activities.toString())
                .putString(ProfilePrefs.profileKey(key, "watchlist_payload"), watchlist.toString())
                .putString(ProfilePrefs.profileKey(key, "history_movie_payload"), movieHistory.toString())
                .putString(ProfilePrefs.profileKey(key, "history_show_payload"), showHistory.toString())
                .putString(ProfilePrefs.profileKey(key, "playback_payload"), playback.toString())
                .putString(ProfilePrefs.profileKey(key, "continue_watching_payload"), JSONArray(continueWatching).toString())
                .putString(ProfilePrefs.profileKey(key, "continue_watching_sync_time"), now)
                .putString(ProfilePrefs.profileKey(key, "watchlist_sync_time"), now)
                .putString(ProfilePrefs.profileKey(key, "last_sync"), now)
                .commit()
            return true
        }

        /**
         * Updates the stored playback after a posted pause or stop: a pause stores the entry with
         * its progress; a stop removes it, records the title as watched and adds it to the history
         * payload. The continue-watching list is rebuilt from the result.
         */
        @JvmStatic
        fun applyPlaybackUpdate(
            repository: SyncRepository, action: String, isMovie: Boolean, mediaId: Int, season: Int?, episode: Int?,
            progress: Int, title: String?, slug: String?, tmdbId: Int?, imdbId: String?, tvdbId: String?,
            ids: JSONObject?, runtime: Int?, watched: Int?, forceSync: Boolean, percent: Double,
        ) {
            val store = repository.store
            val key = repository.accountKey
            val id = tmdbId?.takeIf { it > 0 } ?: mediaId
            val type = if (isMovie) "movie" else "show"
            val playback = parseArray(store.getPlaybackPayload())
            val kept = JSONArray()
            for (i in 0 until playback.length()) {
                val entry = playback.optJSONObject(i) ?: continue
                val entryId = entry.optJSONObject(type)?.optJSONObject("ids")?.optInt("tmdb", 0) ?: 0
                if (entryId != id) kept.put(entry)
            }
            val mediaIds = (ids ?: JSONObject()).put("tmdb", id)
            if (!imdbId.isNullOrBlank()) mediaIds.put("imdb", imdbId)
            if (!tvdbId.isNullOrBlank()) mediaIds.put("tvdb", tvdbId)
            if (!slug.isNullOrBlank()) mediaIds.put("slug", slug)
            val media = JSONObject().put("ids", mediaIds)
            if (!title.isNullOrBlank()) media.put("title", title)
            if (runtime != null && runtime > 0) media.put("runtime", runtime)
            if (action == "pause") {
                val entry = JSONObject()
                    .put("type", if (isMovie) "movie" else "episode")
                    .put("progress", progress)
                    .put("paused_at", Instant.now().toString())
                    .put(type, media)
                if (!isMovie) entry.put("episode", JSONObject().put("season", season ?: 1).put("number", episode ?: 1))
                val updated = JSONArray().put(entry)
                for (i in 0 until kept.length()) updated.put(kept.get(i))
                store.prefs.edit().putString(ProfilePrefs.profileKey(key, "playback_payload"), updated.toString()).apply()
            } else {
                store.prefs.edit().putString(ProfilePrefs.profileKey(key, "playback_payload"), kept.toString()).apply()
                val historyKey = ProfilePrefs.profileKey(key, if (isMovie) "history_movie_payload" else "history_show_payload")
                val history = parseArray(store.prefs.getString(historyKey, null))
                val record = JSONObject().put("tmdbId", id)
                if (!isMovie) record.put("season", season ?: 1).put("episode", episode ?: 1)
                history.put(record)
                store.prefs.edit().putString(historyKey, history.toString()).apply()
                if (key == ProfilePrefs.currentProfileKey()) {
                    if (isMovie) WatchedHistory.addWatchedIds(setOf("m-$id"))
                    else WatchedHistory.addEpisodeToWatched(id, season ?: 1, episode ?: 1)
                }
            }
            val cards = JSONArray()
            val current = parseArray(store.getPlaybackPayload())
            for (i in 0 until current.length()) current.optJSONObject(i)?.let(repository::playbackCard)?.let { cards.put(it) }
            store.prefs.edit().putString(ProfilePrefs.profileKey(key, "continue_watching_payload"), cards.toString()).apply()
            if (forceSync) repository.pushPlaybackProgress(isMovie, id, season, episode, action == "stop", false)
        }

        /** The card fields the home rows read, from an Ixrivo movie or show; null without a TMDB id. */
        private fun mediaCard(media: JSONObject, type: String): JSONObject? {
            val ids = media.optJSONObject("ids") ?: return null
            val tmdbId = ids.optString("tmdb").toIntOrNull() ?: ids.optInt("tmdb", 0)
            if (tmdbId <= 0) return null
            val poster = media.optString("poster").takeIf { it.isNotBlank() && it != "null" }
            val fanart = media.optString("fanart").takeIf { it.isNotBlank() && it != "null" }
            return JSONObject()
                .put("id", "${type}_$tmdbId")
                .put("tmdbId", tmdbId)
                .put("ixrivoId", ids.optInt("ixrivo", 0))
                .put("imdbId", ids.optString("imdb"))
                .put("type", type)
                .put("title", media.optString("title"))
                .put("year", media.optInt("year").takeIf { it > 0 }?.toString() ?: "")
                .put("posterUrl", poster?.let { "https://data.ixrivo.in/posters/${it}_m.jpg" } ?: "")
                .put("backdropUrl", fanart?.let { "https://data.ixrivo.in/fanart/${it}_medium.jpg" } ?: "")
        }

        private fun parseArray(payload: String?): JSONArray =
            if (payload.isNullOrBlank()) JSONArray() else runCatching { JSONArray(payload) }.getOrDefault(JSONArray())
    }
}

/** The Ixrivo flags of the selected profile, as the auth screens read them. */
typealias IxrivoSessionState = UiState
