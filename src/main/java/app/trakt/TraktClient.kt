package app.trakt

import android.content.Context
import app.json.SyncUtils2
import app.playback2.ImageUrls
import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/** Media type of every JSON body sent to Trakt. */
internal val JSON: MediaType = "application/json".toMediaType()

/**
 * Authorised calls to api.trakt.tv for the main profile: token refresh, history and watchlist
 * writes and syncs, scrobbles and the continue-watching list. Tokens and cached payloads live in
 * SyncPrefs (tokenStore); a client is cheap and made per call, so shared state sits in the
 * companion.
 */
class TraktClient(context: Context) {
    private val appContext: Context = context.applicationContext
    val tokenStore = SyncPrefs(appContext)

    /**
     * Sets the category's request spacing and returns the previous one, which endThrottle puts
     * back. While any category is throttled, throttled requests are spaced by the largest delay.
     */
    fun beginThrottle(category: SyncCategory): Long = delays.put(category, WRITE_SPACING_MS) ?: 0L

    fun endThrottle(category: SyncCategory, previousDelay: Long) {
        if (previousDelay <= 0L) delays.remove(category) else delays[category] = previousDelay
    }

    /**
     * Runs request(token) with a valid access token. A 401 refreshes the token once (when
     * allowRefresh) and retries; a 429 waits for Retry-After and retries up to twice. With
     * enforceThrottle, the request first waits out the spacing of the throttled categories.
     * The caller closes the response.
     */
    suspend fun executeWithRetry(
        request: (String) -> Request,
        allowRefresh: Boolean,
        enforceThrottle: Boolean,
    ): Response = withContext(Dispatchers.IO) {
        var token = validAccessToken(allowRefresh) ?: throw IOException("Trakt is not connected")
        if (enforceThrottle) awaitSpacing()
        var response = TraktHttp.client.newCall(request(token)).execute()
        if (response.code == 401 && allowRefresh) {
            response.close()
            token = refreshAccessToken() ?: throw IOException("Trakt token refresh failed")
            response = TraktHttp.client.newCall(request(token)).execute()
        }
        var retries = 0
        while (response.code == 429 && retries < 2) {
            val waitSeconds = response.header("Retry-After")?.toLongOrNull()?.coerceIn(1L, 30L) ?: 1L
            response.close()
            delay(waitSeconds * 1000L)
            response = TraktHttp.client.newCall(request(token)).execute()
            retries++
        }
        response
    }

    /** A request builder for an api.trakt.tv path (or full URL) carrying the current token. */
    fun newRequest(path: String): Request.Builder =
        Request.Builder().url(normalizeUrl(path) ?: BASE_URL).headers(buildHeaders(tokenStore.prefs.getString("access", null)))

    /**
     * Trakt sends image and page links without a scheme ("walter-r2.trakt.tv/..."); relative
     * paths are resolved against the API. Blank values give null.
     */
    fun normalizeUrl(url: String?): String? {
        val value = url?.trim().orEmpty()
        if (value.isEmpty() || value.equals("null", ignoreCase = true)) return null
        return when {
            value.startsWith("https://") || value.startsWith("http://") -> value
            value.startsWith("//") -> "https:$value"
            value.startsWith("/") -> BASE_URL + value.removePrefix("/")
            value.startsWith("sync/") || value.startsWith("shows/") || value.startsWith("movies/") ||
                value.startsWith("scrobble/") || value.startsWith("users/") || value.startsWith("oauth/") -> BASE_URL + value
            else -> "https://$value"
        }
    }

    /** A null, blank or malformed payload gives an empty array. */
    fun parseArray(payload: String?): JSONArray {
        if (payload.isNullOrBlank()) return JSONArray()
        return runCatching { JSONArray(payload) }.getOrDefault(JSONArray())
    }

    fun parseInstant(value: String?): Instant? {
        if (value.isNullOrBlank() || value == "null") return null
        return runCatching { Instant.parse(value) }.getOrNull()
    }

    /**
     * The stored sync time as an instant, moved back one minute so the next paged fetch overlaps
     * the previous one instead of missing entries written while it ran.
     */
    fun earliestDate(value: String?): Instant? = parseInstant(value)?.minusSeconds(60L)

    /** GET an object; a failed request or a body that is not an object throws IOException. */
    suspend fun fetchObject(url: String): JSONObject {
        executeWithRetry({ token -> Request.Builder().url(url).headers(buildHeaders(token)).build() }, true, false).use { response ->
            val raw = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("Trakt HTTP ${response.code} for $url")
            return runCatching { JSONObject(raw) }.getOrElse { throw IOException("Trakt sent no object for $url") }
        }
    }

    /** GET an object; any failure, including 404, gives null. */
    private suspend fun fetchObjectOrNull(url: String): JSONObject? = runCatching { fetchObject(url) }.getOrNull()

    /**
     * True when activities.section.field is later than since. A missing value counts as newer,
     * so an unknown state never keeps a stale cache.
     */
    fun hasNewerActivity(activities: JSONObject, since: Instant, section: String, field: String): Boolean {
        val stamp = parseInstant(activities.optJSONObject(section)?.optString(field)) ?: return true
        return stamp.isAfter(since)
    }

    /** Every page of a paged list (100 per page), following X-Pagination-Page-Count. */
    suspend fun fetchPages(url: String): JSONArray = fetchPagedSince(url, null, Int.MAX_VALUE)

    /**
     * Pages of url with start_at=since when since is set, stopping after maxPages pages, at the
     * last page Trakt reports, or at an empty page.
     */
    suspend fun fetchPagedSince(url: String, since: Instant?, maxPages: Int): JSONArray {
        val result = JSONArray()
        var page = 1
        while (page <= maxPages) {
            val separator = if (url.contains('?')) '&' else '?'
            val pageUrl = buildString {
                append(url).append(separator).append("page=").append(page).append("&limit=100")
                if (since != null) append("&start_at=").append(since.toString())
            }
            val pageCount = executeWithRetry({ token -> Request.Builder().url(pageUrl).headers(buildHeaders(token)).build() }, true, false).use { response ->
                val raw = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw IOException("Trakt HTTP ${response.code} for $pageUrl")
                val items = parseArray(raw)
                for (i in 0 until items.length()) result.put(items.get(i))
                if (items.length() == 0) 0 else response.header("X-Pagination-Page-Count")?.toIntOrNull() ?: page
            }
            if (page >= pageCount) break
            page++
        }
        return result
    }

    /**
     * Maps raw history entries to the cached payload: movies {tmdbId, traktId, imdbId, type,
     * title, year, watchedAt}; episodes add season and episode and carry the show's ids.
     * Entries without a TMDB id are dropped.
     */
    fun mapHistoryItems(raw: JSONArray, movies: Boolean): JSONArray {
        val result = JSONArray()
        for (i in 0 until raw.length()) {
            val entry = raw.optJSONObject(i) ?: continue
            val watchedAt = entry.optString("watched_at", "")
            val media = entry.optJSONObject(if (movies) "movie" else "show") ?: continue
            val ids = media.optJSONObject("ids") ?: continue
            val tmdbId = ids.optInt("tmdb", 0)
            if (tmdbId <= 0) continue
            val item = JSONObject()
                .put("tmdbId", tmdbId)
                .put("traktId", ids.optInt("trakt", 0))
                .put("imdbId", ids.optString("imdb", ""))
                .put("type", if (movies) "movie" else "tv")
                .put("title", media.optString("title"))
                .put("year", media.optInt("year").toString())
                .put("watchedAt", watchedAt)
            if (!movies) {
                val episode = entry.optJSONObject("episode") ?: continue
                item.put("season", episode.optInt("season", 0))
                item.put("episode", episode.optInt("number", 0))
                item.put("episodeTitle", episode.optString("title"))
            }
            result.put(item)
        }
        return result
    }

    /** Fresh entries first, then the cached ones; dedupeHistory removes repeats afterwards. */
    fun mergeHistory(current: JSONArray, fresh: JSONArray): JSONArray {
        val merged = JSONArray()
        for (i in 0 until fresh.length()) merged.put(fresh.get(i))
        for (i in 0 until current.length()) merged.put(current.get(i))
        return merged
    }

    /**
     * Keeps the first entry per movie, or per show/season/episode, so the newest watch wins when
     * the input is newest first.
     */
    fun dedupeHistory(items: JSONArray, movies: Boolean): JSONArray {
        val seen = HashSet<String>()
        val result = JSONArray()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val key = if (movies) "${item.optInt("tmdbId")}"
            else "${item.optInt("tmdbId")}-${item.optInt("season")}-${item.optInt("episode")}"
            if (seen.add(key)) result.put(item)
        }
        return result
    }

    fun readCertification(media: JSONObject): String =
        media.optString("certification", "").takeUnless { it == "null" }.orEmpty()

    /** GET shows/{id}/progress/watched; any failure gives null. */
    suspend fun fetchWatchedProgress(showId: Int): JSONObject? =
        fetchObjectOrNull("${BASE_URL}shows/$showId/progress/watched?hidden=false&specials=false&count_specials=false")

    /** GET shows/{id} with full details and images; any failure gives null. */
    suspend fun fetchShowDetails(showId: Int): JSONObject? =
        fetchObjectOrNull("${BASE_URL}shows/$showId?extended=full,images")

    /**
     * A continue-watching entry for the next episode of a show: the show's card fields, the
     * episode's season and number, progress 0 and sortDate = watchedAt. The key is "tv:<tmdbId>".
     */
    fun buildShowJson(show: JSONObject, nextEpisode: JSONObject, watchedAt: Instant): JSONObject {
        val item = mediaCard(show, "tv")
        item.put("key", "tv:${item.optInt("tmdbId")}")
        item.put("season", nextEpisode.optInt("season", 0))
        item.put("episode", nextEpisode.optInt("number", 0))
        item.put("episodeTitle", nextEpisode.optString("title"))
        item.put("episodeTmdbId", nextEpisode.optJSONObject("ids")?.optInt("tmdb", 0) ?: 0)
        item.put("progress", 0)
        item.put("sortDate", watchedAt.toString())
        return item
    }

    /** The card fields the home rows read (see CatalogStore.toMetaItem) from a Trakt movie or show. */
    private fun mediaCard(media: JSONObject, type: String): JSONObject {
        val ids = media.optJSONObject("ids") ?: JSONObject()
        val images = media.optJSONObject("images")
        val rawPoster = normalizeUrl(images?.optJSONArray("poster")?.optString(0))
        val rawFanart = normalizeUrl(images?.optJSONArray("fanart")?.optString(0))
        val sizedPoster = ImageUrls.imageUrlForSize(rawPoster, false)
        val sizedFanart = ImageUrls.imageUrlForSize(rawFanart, true)
        val genres = JSONArray()
        media.optJSONArray("genres")?.let { for (g in 0 until it.length()) genres.put(it.optString(g)) }
        return JSONObject()
            .put("id", "${type}_${ids.optInt("tmdb")}")
            .put("tmdbId", ids.optInt("tmdb"))
            .put("traktId", ids.optInt("trakt"))
            .put("imdbId", ids.optString("imdb"))
            .put("type", type)
            .put("title", media.optString("title"))
            .put("overview", media.optString("overview"))
            .put("year", media.optInt("year").toString())
            .put("rating", media.optDouble("rating", 0.0))
            .put("certificate", readCertification(media))
            .put("runTimeMinutes", media.optInt("runtime"))
            .put("posterUrl", if (sizedPoster.isBlank()) (rawPoster ?: "") else sizedPoster)
            .put("backdropUrl", if (sizedFanart.isBlank()) (rawFanart ?: "") else sizedFanart)
            .put("logoUrl", normalizeUrl(images?.optJSONArray("logo")?.optString(0)) ?: "")
            .put("genres", genres)
    }

    /**
     * The continue-watching list: paused movies and episodes from sync/playback (with their
     * progress), then the next episode of every show watched in the last 30 days. Newest first;
     * the result and the sync time are saved to tokenStore. While the cached list is newer than
     * every playback and watch activity, the cache is returned.
     */
    suspend fun fetchContinueWatching(): JSONArray {
        val cachedPayload = tokenStore.prefs.getString("continue_watching_payload", null)
        val lastSync = earliestDate(tokenStore.getContinueWatchingSyncTime())
        if (cachedPayload != null && lastSync != null) {
            val activities = fetchObject("${BASE_URL}sync/last_activities")
            if (!hasNewerActivity(activities, lastSync, "movies", "paused_at") &&
                !hasNewerActivity(activities, lastSync, "episodes", "paused_at") &&
                !hasNewerActivity(activities, lastSync, "episodes", "watched_at")
            ) return parseArray(cachedPayload)
        }
        val syncTime = Instant.now()
        val latestByKey = LinkedHashMap<String, JSONObject>()
        val playback = fetchPages("${BASE_URL}sync/playback?extended=full,images")
        val pausedAtByShow = HashMap<Int, Instant>()
        for (i in 0 until playback.length()) {
            val entry = playback.optJSONObject(i) ?: continue
            val pausedAt = parseInstant(entry.optString("paused_at")) ?: syncTime
            val progress = entry.optDouble("progress", 0.0)
            val item = if (entry.optString("type") == "movie") {
                val movie = entry.optJSONObject("movie") ?: continue
                mediaCard(movie, "movie").also { it.put("key", "movie:${it.optInt("tmdbId")}") }
            } else {
                val show = entry.optJSONObject("show") ?: continue
                val episode = entry.optJSONObject("episode") ?: continue
                mediaCard(show, "tv").also {
                    it.put("key", "tv:${it.optInt("tmdbId")}")
                    it.put("season", episode.optInt("season", 0))
                    it.put("episode", episode.optInt("number", 0))
                    it.put("episodeTitle", episode.optString("title"))
                    it.put("episodeTmdbId", episode.optJSONObject("ids")?.optInt("tmdb", 0) ?: 0)
                    pausedAtByShow[it.optInt("traktId")] = pausedAt
                }
            }
            if (item.optInt("tmdbId", 0) <= 0) continue
            item.put("progress", progress.toInt().coerceIn(1, 100))
            item.put("playbackId", entry.optLong("id"))
            item.put("sortDate", pausedAt.toString())
            // Playback is newest first, so the first entry per title is kept.
            latestByKey.putIfAbsent(item.getString("key"), item)
        }
        // Shows watched lately, by Trakt id, with the time of their latest watched episode.
        val since = syncTime.minus(Duration.ofDays(30))
        val history = fetchPagedSince("${BASE_URL}sync/history/shows?extended=full", since, 3)
        val watchedAtByShow = HashMap<Int, Instant>()
        for (i in 0 until history.length()) {
            val entry = history.optJSONObject(i) ?: continue
            val showId = entry.optJSONObject("show")?.optJSONObject("ids")?.optInt("trakt", 0) ?: 0
            val watchedAt = parseInstant(entry.optString("watched_at")) ?: continue
            if (showId <= 0) continue
            val known = watchedAtByShow[showId]
            if (known == null || watchedAt.isAfter(known)) watchedAtByShow[showId] = watchedAt
        }
        val episodeCache = ConcurrentHashMap<Int, JSONObject>()
        coroutineScope {
            nextEpisodesBatchCall(
                client = this@TraktClient,
                showIds = watchedAtByShow.keys.toSet(),
                rateLimiter = Semaphore(4),
                watchedSince = syncTime,
                watchedAtByShow = watchedAtByShow,
                activityStart = null,
                episodeCallByShow = pausedAtByShow,
                lastWatchedCallByShow = watchedAtByShow,
                episodeCache = episodeCache,
                latestByShow = latestByKey,
            )
        }
        val sorted = latestByKey.values.sortedByDescending { it.optString("sortDate") }
        val result = JSONArray()
        sorted.forEach { result.put(it) }
        tokenStore.saveContinueWatching(syncTime.toString(), result.toString())
        return result
    }

    /** Drops the cached list's sync time so the next fetch reads Trakt again, then fetches. */
    suspend fun refreshContinueWatching(): JSONArray {
        tokenStore.prefs.edit().remove("continue_watching_sync_time").apply()
        return fetchContinueWatching()
    }

    /** Watchlist, history and continue watching, in that order. */
    suspend fun syncAll() {
        runWatchlistSync()
        runHistorySync()
        refreshContinueWatching()
    }

    /**
     * Scrobbles pause (or stop when played) with the watched percentage; see ScrobbleRequest.
     * A played title is also added to the local watched set.
     */
    suspend fun syncProgress(
        tmdbId: Int,
        progress: Int,
        played: Boolean,
        isMovie: Boolean,
        season: Int?,
        episode: Int?,
        episodeTmdbId: Int?,
        accountId: Long?,
    ): Boolean {
        val sent = ScrobbleRequest(tmdbId, progress, played, isMovie, season, episode, episodeTmdbId, accountId, this)()
        if (sent && played) {
            if (isMovie) WatchedHistory.addWatchedIds(setOf("m-$tmdbId"))
            else if (season != null && episode != null) WatchedHistory.addEpisodeToWatched(tmdbId, season, episode)
        }
        return sent
    }

    suspend fun addMovieToHistory(tmdbId: Int): Boolean = MovieHistorySync(this, tmdbId).run()

    suspend fun addSeasonToHistory(tmdbId: Int, season: Int): Boolean = TvHistorySync(this, tmdbId, season).run()

    suspend fun addEpisodeToHistory(tmdbId: Int, season: Int, episode: Int): Boolean =
        TvHistoryPageSync(this, tmdbId, season, episode).run()

    suspend fun removeMovieFromHistory(tmdbId: Int): Boolean = MovieHistoryRequest(this, tmdbId).execute()

    suspend fun removeSeasonFromHistory(tmdbId: Int, season: Int): Boolean = TvTmdbHistoryRequest(this, tmdbId, season).execute()

    suspend fun removeEpisodeFromHistory(tmdbId: Int, season: Int, episode: Int): Boolean =
        TvHistoryRequest(this, tmdbId, season, episode).execute()

    /**
     * Hides a title from continue watching (the home row's long press): its paused entries of the
     * saved list are removed (DELETE sync/playback/{id}), a show is hidden from progress
     * (users/hidden/progress_watched), and the saved list drops the title. True when every request
     * succeeded.
     */
    suspend fun hideContinueWatching(tmdbId: Int, mediaType: String): Boolean {
        val isMovie = mediaType.trim().lowercase() != "tv"
        val saved = parseArray(tokenStore.prefs.getString("continue_watching_payload", null))
        val kept = JSONArray()
        var succeeded = true
        for (i in 0 until saved.length()) {
            val item = saved.optJSONObject(i) ?: continue
            if (item.optInt("tmdbId") != tmdbId || (item.optString("type") == "movie") != isMovie) {
                kept.put(item)
                continue
            }
            val playbackId = item.optLong("playbackId")
            if (playbackId > 0) succeeded = send { newRequest("sync/playback/$playbackId").delete().build() } && succeeded
        }
        if (!isMovie) {
            val body = buildSyncBody(this, tmdbId, "tv", null, null)!!.toString().toRequestBody(JSON)
            succeeded = send { newRequest("users/hidden/progress_watched").post(body).build() } && succeeded
        }
        tokenStore.saveContinueWatching(tokenStore.getContinueWatchingSyncTime() ?: Instant.now().toString(), kept.toString())
        return succeeded
    }

    /** POST oauth/revoke for the stored access token (on disconnect); failures are ignored. */
    suspend fun revokeToken() {
        val token = tokenStore.prefs.getString("access", null)?.takeIf { it.isNotBlank() } ?: return
        val body = JSONObject().put("token", token).put("client_id", "YOUR_TRAKT_CLIENT_ID")
        val request = Request.Builder().url("${BASE_URL}oauth/revoke").headers(buildHeaders(null))
            .post(body.toString().toRequestBody(JSON)).build()
        withContext(Dispatchers.IO) { runCatching { TraktHttp.client.newCall(request).execute().close() } }
    }

    private suspend fun send(request: () -> Request): Boolean =
        runCatching { executeWithRetry({ request() }, allowRefresh = true, enforceThrottle = true).use { it.isSuccessful } }.getOrDefault(false)

    /** Removes a title from the Trakt watchlist (sync/watchlist/remove). */
    suspend fun fetchItem(tmdbId: Int, mediaType: String): Boolean = watchlistMembershipCall(tmdbId, mediaType)

    /** Adds a title to the Trakt watchlist; traktId is sent too when known. */
    suspend fun updateItem(tmdbId: Int, traktId: Int?, mediaType: String): Boolean =
        WatchlistRequest(tmdbId, traktId, mediaType, this).execute()

    /**
     * The stored access token; when it expires within a minute and allowRefresh is set, it is
     * refreshed first. Null when Trakt is not connected.
     */
    private suspend fun validAccessToken(allowRefresh: Boolean): String? {
        val prefs = tokenStore.prefs
        val token = prefs.getString("access", null)?.takeIf { it.isNotBlank() } ?: return null
        val expiresAt = prefs.getLong("expires", 0L)
        if (allowRefresh && expiresAt > 0L && expiresAt - 60_000L <= System.currentTimeMillis()) {
            return refreshAccessToken() ?: token
        }
        return token
    }

    /**
     * POST oauth/token with the stored refresh token; the new tokens are saved. Only one refresh
     * runs at a time; a caller that waited reuses the token the other one stored.
     */
    private suspend fun refreshAccessToken(): String? = refreshMutex.withLock {
        val prefs = tokenStore.prefs
        val before = prefs.getString("access", null)
        val refresh = prefs.getString("refresh", null)?.takeIf { it.isNotBlank() } ?: return@withLock null
        val body = JSONObject()
            .put("refresh_token", refresh)
            .put("client_id", "YOUR_TRAKT_CLIENT_ID")
            .put("redirect_uri", "urn:ietf:wg:oauth:2.0:oob")
            .put("grant_type", "refresh_token")
        val request = Request.Builder()
            .url("${BASE_URL}oauth/token")
            .headers(buildHeaders(null))
            .post(body.toString().toRequestBody(JSON))
            .build()
        withContext(Dispatchers.IO) {
            runCatching {
                TraktHttp.client.newCall(request).execute().use { response ->
                    val raw = response.body?.string().orEmpty()
                    if (!response.isSuccessful) {
                        // Another caller may have refreshed meanwhile; its token is still good.
                        prefs.getString("access", null)?.takeIf { it != before }
                    } else {
                        val json = JSONObject(raw)
                        val access = json.getString("access_token")
                        tokenStore.saveTokens(
                            expiresAt = System.currentTimeMillis() + json.optLong("expires_in", 7_776_000L) * 1000L,
                            accessToken = access,
                            refreshToken = json.optString("refresh_token", refresh),
                        )
                        access
                    }
                }
            }.getOrNull()
        }
    }

    /** Waits until the spacing of the throttled categories has passed since the last such request. */
    private suspend fun awaitSpacing() {
        spacingMutex.withLock {
            val spacing = delays.values.maxOrNull() ?: 0L
            val wait = lastThrottledAt + spacing - System.currentTimeMillis()
            if (wait > 0L) delay(wait)
            lastThrottledAt = System.currentTimeMillis()
        }
    }

    companion object {
        private const val BASE_URL = "https://api.trakt.tv/"

        /** Trakt allows one authorised write per second. */
        private const val WRITE_SPACING_MS = 1000L

        private val delays = ConcurrentHashMap<SyncCategory, Long>()
        private val spacingMutex = Mutex()
        private val refreshMutex = Mutex()

        @Volatile
        private var lastThrottledAt = 0L

        /** Stop scrobbles already sent, per account; ScrobbleRequest keeps only the active one. */
        val cache = ConcurrentHashMap<Long, MutableSet<String>>()

        /** JSON headers, the API key and version, the User-Agent and, with a token, the bearer. */
        fun buildHeaders(token: String?): Headers {
            val builder = Headers.Builder()
                .add("Content-Type", "application/json")
                .add("trakt-api-key", "YOUR_TRAKT_CLIENT_ID")
                .add("trakt-api-version", "2")
                .add("User-Agent", SyncUtils2.cachedKey ?: "RalvoNia/3.0.0")
            if (!token.isNullOrBlank()) builder.add("Authorization", "Bearer $token")
            return builder.build()
        }

        /**
         * A sync/history body for one title: {movies:[{ids:{tmdb}}]} for a movie, or
         * {shows:[{ids:{tmdb}, seasons:[{number, episodes:[{number}]}]}]} for a show, with the
         * season and episode levels only when given. A non-positive id gives null.
         */
        fun buildSyncBody(client: TraktClient, tmdbId: Int, type: String, season: Int?, episode: Int?): JSONObject? {
            if (tmdbId <= 0) return null
            val ids = JSONObject().put("tmdb", tmdbId)
            if (type == "movie") return JSONObject().put("movies", JSONArray().put(JSONObject().put("ids", ids)))
            val show = JSONObject().put("ids", ids)
            if (season != null && season >= 0) {
                val seasonJson = JSONObject().put("number", season)
                if (episode != null && episode > 0) {
                    seasonJson.put("episodes", JSONArray().put(JSONObject().put("number", episode)))
                }
                show.put("seasons", JSONArray().put(seasonJson))
            }
            return JSONObject().put("shows", JSONArray().put(show))
        }

        fun beginThrottle(client: TraktClient, category: SyncCategory): Long = client.beginThrottle(category)

        fun endThrottle(client: TraktClient, category: SyncCategory, previousDelay: Long) =
            client.endThrottle(category, previousDelay)
    }
}

/** The continue-watching fetch as the continue-watching code starts it. */
internal suspend fun ContinueWatchingLoader(client: TraktClient): JSONArray = client.fetchContinueWatching()

/** Shared HTTP client of the Trakt calls (the app's client with the request counter). */
object TraktHttp {
    val client = app.ixrivo.HttpClients.httpClient
}
