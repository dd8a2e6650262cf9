/*
 * Fetches catalog data from TMDB and Trakt and turns the JSON into HomeMetaItem lists and
 * TraktListPage pages for home rows, catalog screens, search and related titles. Raw bodies come
 * from fetchBody, which passes only array-shaped text, or from fetchBodyWithRetry, which retries a
 * few transient stream errors. Mappers such as movieFromJson, showFromJson and metaFromTraktJson
 * turn each JSON object into an item and drop entries without an id. Trakt list pages pass through
 * loadTraktPage and buildTraktResponse, which store a fresh non-empty first page in shared
 * preferences and fall back to MathUtils.readCachedPage when a load fails. The companion object
 * holds state shared by every instance: a background scope, a TMDB detail cache and in-flight
 * refresh handles.
 */
package app.catalog2

import android.os.SystemClock
import com.ralvonia.tv.data.home.HomeMetaItem
import app.json.DialogScreens
import app.json.MathUtils
import app.json.MediaUtils
import app.json.SyncUtils2
import app.playback2.ImageUrls
import java.io.IOException
import java.net.URLEncoder
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import app.home.GitHubRaw
import app.home.HomeRow
import app.home.TmdbMovieDiscover
import app.home.TmdbTvDiscoverCategory
import app.home.TraktCategory
import app.network.HttpClientProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import app.ixrivo.IxrivoRecRef
import related.RelatedImages
import related.RelatedTitles

/**
 * Instances keep no per-instance data apart from the two HTTP clients; every cache and the
 * background scope live in the companion, so all instances share them.
 */
class TraktCatalogClient {
    /**
     * Every request in this class goes through this client, except the related-title lookups in
     * fetchRelated, which use relatedClient.
     */
    internal val httpClient: OkHttpClient = HttpClientProvider.client.value

    // Client for related-title lookups, created on first use
    private val relatedClient: OkHttpClient by lazy { httpClient.newBuilder().build() }

    companion object {
        /**
         * SupervisorJob keeps one failed child, such as a fetchRemoteAsync download, from
         * cancelling its siblings; the IO dispatcher suits the blocking OkHttp execute calls.
         * Nothing shown here ever cancels this scope.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val cachedKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val sharedCache = ConcurrentHashMap<String, Any>()

        // TMDB details keyed by id; bit 32 is set for TV titles
        val itemCache = ConcurrentHashMap<Long, HomeMetaItem>()

        /** One background refresh per JSON list URL at a time (see MetaFlow). */
        val inFlightRefreshes = ConcurrentHashMap<String, Deferred<String?>>()
    }

    // ===========================================================================
    // TMDB movie/show JSON → HomeMetaItem (posterPath/backdropPath → full URLs)
    // ===========================================================================

    private fun movieFromJson(obj: JSONObject, sfw: Boolean): TmdbSearchHit? {
        // In SFW mode a title whose original_language is "ja" or "ko" is dropped before any other
        // field is read.
        if (sfw) {
            val lang = obj.optString("original_language", "")
            if (lang == "ja" || lang == "ko") return null
        }
        // optInt gives 0 for a missing or non-numeric id, so such entries are skipped rather than
        // turned into an item with id "0".
        val id = obj.optInt("id", 0)
        if (id == 0) return null

        // ifEmpty turns a missing path into null so that no half-built URL appears; the poster
        // uses the w500 size, the backdrop w780, and the item's backdrop falls back to the poster.
        val posterPath = obj.optString("poster_path", "").ifEmpty { null }
        val fullPoster = posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
        val backdropPath = obj.optString("backdrop_path", "").ifEmpty { null }
        val fullBackdrop = backdropPath?.let { "https://image.tmdb.org/t/p/w780$it" }

        // The year is kept only when the first four characters exist and start with a digit:
        // "2019-05-01" gives "2019", while "" or "TBA" gives "".
        val rawDate = obj.optString("release_date", "")
        val extractedYear = rawDate.take(4)
        val year = if (extractedYear.length == 4 && Character.isDigit(extractedYear[0])) extractedYear else ""

        // Search and discover results carry no certification, runtime or genre, so those fields
        // get neutral values; popularity is kept beside the item because searchTitles sorts by it.
        return TmdbSearchHit(
            item = HomeMetaItem(
                id = id.toString(),
                tmdbId = id,
                type = "movie",
                title = obj.optString("title"),
                overview = obj.optString("overview"),
                year = year,
                rating = obj.optDouble("vote_average", 0.0),
                posterUrl = fullPoster,
                backdropUrl = fullBackdrop ?: fullPoster,
                logoUrl = null,
                certificate = SyncUtils2.normalizeCertificate(""),
                runTimeMinutes = 0,
                primaryGenre = "",
                originCountries = SyncUtils2.originCountries(obj),
                originalLanguage = SyncUtils2.originalLanguage(obj)
            ),
            popularity = obj.optDouble("popularity", 0.0)
        )
    }

    /**
     * Same mapping as movieFromJson, but it reads name and first_air_date and marks the item as
     * "tv".
     */
    private fun showFromJson(obj: JSONObject, sfw: Boolean): TmdbSearchHit? {
        if (sfw) {
            val lang = obj.optString("original_language", "")
            if (lang == "ja" || lang == "ko") return null
        }
        val id = obj.optInt("id", 0)
        if (id == 0) return null

        val posterPath = obj.optString("poster_path", "").ifEmpty { null }
        val fullPoster = posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
        val backdropPath = obj.optString("backdrop_path", "").ifEmpty { null }
        val fullBackdrop = backdropPath?.let { "https://image.tmdb.org/t/p/w780$it" }

        val rawDate = obj.optString("first_air_date", "")
        val extractedYear = rawDate.take(4)
        val year = if (extractedYear.length == 4 && Character.isDigit(extractedYear[0])) extractedYear else ""

        return TmdbSearchHit(
            item = HomeMetaItem(
                id = id.toString(),
                tmdbId = id,
                type = "tv",
                title = obj.optString("name"),
                overview = obj.optString("overview"),
                year = year,
                rating = obj.optDouble("vote_average", 0.0),
                posterUrl = fullPoster,
                backdropUrl = fullBackdrop ?: fullPoster,
                logoUrl = null,
                certificate = SyncUtils2.normalizeCertificate(""),
                runTimeMinutes = 0,
                primaryGenre = "",
                originCountries = SyncUtils2.originCountries(obj),
                originalLanguage = SyncUtils2.originalLanguage(obj)
            ),
            popularity = obj.optDouble("popularity", 0.0)
        )
    }

    // ===========================================================================
    // Internal fetch+parse — returns raw TmdbSearchHit list (with popularity scores)
    // ===========================================================================

    suspend fun fetchTmdbMovies(url: String, page: Int = 1, sfw: Boolean = false): List<TmdbSearchHit> =
        withContext(Dispatchers.IO) {
            // The page is appended with '&', so the url must already contain a query string; a
            // null body from an HTTP error or abandoned retries yields an empty list.
            val body = fetchBodyWithRetry("$url&page=$page") ?: return@withContext emptyList()
            parseMovieResults(body, sfw)
        }

    suspend fun fetchTmdbShows(url: String, page: Int = 1, sfw: Boolean = false): List<TmdbSearchHit> =
        withContext(Dispatchers.IO) {
            // Same contract as fetchTmdbMovies, parsed with the show mapper.
            val body = fetchBodyWithRetry("$url&page=$page") ?: return@withContext emptyList()
            parseShowResults(body, sfw)
        }

    /**
     * A blank body gives an empty list, and runCatching turns malformed JSON into an empty list as
     * well.
     */
    private fun parseMovieResults(body: String, sfw: Boolean): List<TmdbSearchHit> {
        if (body.isBlank()) return emptyList()
        return runCatching {
            // A body without a results array returns straight from the function with an empty
            // list.
            val results = JSONObject(body).optJSONArray("results") ?: return emptyList()
            buildList {
                for (i in 0 until results.length()) {
                    // Array elements that are not objects, or that the mapper rejects (no id, or
                    // filtered by SFW), are skipped without failing the page.
                    val obj = results.optJSONObject(i) ?: continue
                    val m = movieFromJson(obj, sfw) ?: continue
                    add(m)
                }
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Mirror of parseMovieResults that uses showFromJson.
     */
    private fun parseShowResults(body: String, sfw: Boolean): List<TmdbSearchHit> {
        if (body.isBlank()) return emptyList()
        return runCatching {
            val results = JSONObject(body).optJSONArray("results") ?: return emptyList()
            buildList {
                for (i in 0 until results.length()) {
                    val obj = results.optJSONObject(i) ?: continue
                    val m = showFromJson(obj, sfw) ?: continue
                    add(m)
                }
            }
        }.getOrDefault(emptyList())
    }

    // ===========================================================================
    // Trakt list → filter by certification
    // ===========================================================================

    private fun parseCalendarResults(
        body: String,
        type: String,
        allowedCertifications: Set<String>
    ): List<TmdbSearchHit> {
        // The body is a top-level JSON array whose elements wrap the title under "movie" or
        // "show"; any type other than "movie" reads the "show" object, and that same type string
        // is stored on the item.
        if (body.isBlank()) return emptyList()
        return runCatching {
            val arr = JSONArray(body)
            buildList {
                for (i in 0 until arr.length()) {
                    val rawItem = arr.optJSONObject(i) ?: continue
                    val nestedObj = if (type == "movie")
                        rawItem.optJSONObject("movie")
                    else
                        rawItem.optJSONObject("show")
                    val item = nestedObj ?: continue
                    // The certification is trimmed and lowercased with Locale.ROOT before the
                    // lookup, so allowedCertifications must contain lowercase values; an item with
                    // no certification is always dropped.
                    val rawCert = item.optString("certification", "").trim()
                    val normalizedCert = rawCert.lowercase(Locale.ROOT)
                    if (normalizedCert.isEmpty() || normalizedCert !in allowedCertifications) continue
                    // Trakt vote counts stand in for the popularity score here.
                    add(TmdbSearchHit(metaFromTraktJson(item, type), item.optDouble("votes", 0.0)))
                }
            }
        }.getOrDefault(emptyList())
    }

    // ===========================================================================
    // Trakt list pages → full URLs + TraktListPage
    // ===========================================================================

    fun loadTraktPage(page: Int, limit: Int, url: String, cacheKey: String): TraktListPage {
        // The request carries the Trakt API version 2 headers and a fallback user agent for when
        // SyncUtils2.userAgent is null.
        val empty = emptyList<HomeMetaItem>()
        val request = Request.Builder()
            .url(url)
            .header("Content-Type", "application/json")
            .header("User-Agent", SyncUtils2.userAgent ?: "RalvoNia/3.0.0")
            .header("trakt-api-key", "YOUR_TRAKT_CLIENT_ID")
            .header("trakt-api-version", "2")
            .build()
        // Any throwable here, whether a network error or a non-object array element, ends in the
        // empty catch and then in the cached-page fallback after the block.
        try {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return buildTraktResponse(cacheKey, page, limit, response, empty)
                val body = response.body?.string() ?: ""
                // Trakt API returns array directly, not "results" wrapper
                val arr = runCatching { JSONArray(body) }.getOrNull()
                    ?: return buildTraktResponse(cacheKey, page, limit, response, empty)
                val metas = ArrayList<HomeMetaItem>(arr.length())
                for (i in 0 until arr.length()) {
                    // getJSONObject throws on an element that is not an object, which abandons the
                    // whole page and lands in the catch instead of skipping that one entry.
                    val item = arr.getJSONObject(i)
                    // Extract movie/show embedded object
                    val movie = item.optJSONObject("movie")
                    val show = item.optJSONObject("show")
                    metas.add(
                        when {
                            movie != null -> metaFromTraktJson(movie, "movie")
                            // Trakt's "show" objects are stored with type "tv", which matches the
                            // TMDB-based items.
                            show != null -> metaFromTraktJson(show, "tv")
                            else -> continue
                        }
                    )
                }
                return buildTraktResponse(cacheKey, page, limit, response, metas)
            }
        } catch (_: Throwable) {
        }
        // The page is reached only after an exception; with no cached copy the caller gets an
        // empty last page.
        return MathUtils.readCachedPage(cacheKey) ?: TraktListPage(items = empty, page = page, hasNextPage = false)
    }

    // Falls back to the cached page on failures; caches a fresh, non-empty first page
    private fun buildTraktResponse(
        cacheKey: String,
        page: Int,
        limit: Int,
        response: Response,
        metas: List<HomeMetaItem>
    ): TraktListPage {
        // hasNextPage is worked out before any fallback, so a fresh result always carries the
        // value TmdbUtils.hasMorePages reports for this response.
        val hasNext = TmdbUtils.hasMorePages(response, limit, metas.size)
        val result = TraktListPage(items = metas, page = page, hasNextPage = hasNext)
        // A failed request returns the cached page when there is one, and otherwise the empty
        // fresh result.
        if (!response.isSuccessful) {
            MathUtils.readCachedPage(cacheKey)?.let { return it }
        } else if (metas.isEmpty() && page == 1) {
            MathUtils.readCachedPage(cacheKey)?.let { return it }
        } else {
            if (metas.isEmpty() && page > 1) {
                // Example: an empty page 3 whose headers say page 3 of 5 (or whose headers are
                // missing) is treated as a glitch and replaced by the cached page; page 6 of 5 is
                // a real end and returns the empty result.
                val currentPage = response.header("X-Pagination-Page")?.toIntOrNull()
                val pageCount = response.header("X-Pagination-Page-Count")?.toIntOrNull()
                if (currentPage == null || pageCount == null || currentPage <= pageCount) {
                    return MathUtils.readCachedPage(cacheKey) ?: result
                }
            }
            // Only a non-empty first page is written, and only when MathUtils.appContext is
            // available; without a context the fresh result is returned uncached.
            if (page == 1 && metas.isNotEmpty()) {
                val context = MathUtils.appContext
                if (context != null) {
                    // The record stores the local calendar day in ISO form, the page number, the
                    // hasNext flag and every item field needed to rebuild a HomeMetaItem.
                    val cached = JSONObject()
                        .put("day", LocalDate.now(ZoneId.systemDefault()).toString())
                        .put("page", page)
                        .put("hasNext", hasNext)
                    val items = JSONArray()
                    for (item in metas) {
                        // Null image URLs are written as JSONObject.NULL because org.json's put
                        // with a null value removes the key instead of storing it.
                        val entry = JSONObject()
                            .put("id", item.id)
                            .put("tmdbId", item.tmdbId)
                            .put("type", item.type)
                            .put("title", item.title)
                            .put("overview", item.overview)
                            .put("year", item.year)
                            .put("rating", item.rating)
                            .put("posterUrl", item.posterUrl ?: JSONObject.NULL)
                            .put("backdropUrl", item.backdropUrl ?: JSONObject.NULL)
                            .put("logoUrl", item.logoUrl ?: JSONObject.NULL)
                            .put("certificate", item.certificate)
                            .put("runTimeMinutes", item.runTimeMinutes)
                            .put("primaryGenre", item.primaryGenre)
                            .put("secondaryGenre", item.secondaryGenre)
                        // Origin countries are stored as a JSON array of plain strings in list
                        // order.
                        val countries = JSONArray()
                        for (country in item.originCountries) {
                            countries.put(country)
                        }
                        items.put(
                            entry.put("originCountries", countries)
                                .put("originalLanguage", item.originalLanguage)
                        )
                    }
                    // Mode 0 is Context.MODE_PRIVATE, and apply writes in the background. The key
                    // is the cacheKey, which fetchTraktListPage sets to the full URL, so each
                    // page, limit and sort combination gets its own entry.
                    context.getSharedPreferences("ralvonia_trakt_catalog_list_cache", 0).edit()
                        .putString(cacheKey, cached.put("items", items).toString())
                        .apply()
                    // After storing, the fresh result is returned rather than the copy that was
                    // just written.
                    return result
                }
            } else {
                MathUtils.readCachedPage(cacheKey)?.let { return it }
            }
        }
        return result
    }

    /**
     * Trakt objects list their images per kind as arrays; only the first URL of each kind is used,
     * and the fanart falls back to the poster.
     */
    private fun metaFromTraktJson(item: JSONObject, type: String): HomeMetaItem {
        val imgs = item.optJSONObject("images") ?: JSONObject()
        val poster = firstImageUrl(imgs, "poster")
        // When ImageUrls.imageUrlForSize returns blank, the unsized URL is used instead.
        val fanart = firstImageUrl(imgs, "fanart") ?: poster
            val posterUrl =
                poster?.let { ImageUrls.imageUrlForSize(it, false).ifBlank { it } }
            val backdropUrl =
                fanart?.let { ImageUrls.imageUrlForSize(it, true).ifBlank { it } }

        // The logo comes from "logo" or else "clearlogo" and is used without resizing.
        val logo = firstImageUrl(imgs, "logo") ?: firstImageUrl(imgs, "clearlogo")

        // The id is chosen in order TMDB id, then Trakt id, then title: ids {tmdb: 0, trakt: 55}
        // give id "55" with tmdbId 0.
        val ids = item.optJSONObject("ids") ?: JSONObject()
        val tmdbId = ids.optInt("tmdb").takeIf { it != 0 }
        val id = tmdbId?.toString()
            ?: ids.optInt("trakt").takeIf { it != 0 }?.toString()
            ?: item.optString("title")

        // A missing or non-positive year becomes "".
        val year = item.optInt("year", 0).takeIf { it > 0 }?.toString() ?: ""
        val genres = item.optJSONArray("genres")
        // Only the first two genres are used, each formatted by joinGenres.
        val primaryGenre = joinGenres(genres, 0)
        val secondaryGenre = joinGenres(genres, 1)
        // The country is uppercased and kept only when it is exactly two characters: "us" gives
        // ["US"], and "" gives an empty list.
        val country = item.optString("country", "").uppercase(Locale.ROOT)
        val originCountries = if (country.length == 2) listOf(country) else emptyList()

        return HomeMetaItem(
            id = id,
            tmdbId = tmdbId ?: 0,
            type = type,
            title = item.optString("title"),
            overview = item.optString("overview"),
            year = year,
            rating = item.optDouble("rating", 0.0),
            posterUrl = posterUrl,
            backdropUrl = backdropUrl,
            logoUrl = logo,
            certificate = SyncUtils2.normalizeCertificate(item.optString("certification", "").trim()),
            runTimeMinutes = item.optInt("runtime", 0),
            primaryGenre = primaryGenre,
            secondaryGenre = secondaryGenre,
            originCountries = originCountries,
            originalLanguage = ""
        )
    }

    /**
     * Returns "" when the array is missing, too short for the index, or the entry is blank.
     */
    private fun joinGenres(genres: JSONArray?, index: Int): String {
        if (genres == null || genres.length() <= index) return ""
        val genre = genres.optString(index, "") ?: ""
        if (genre.isBlank()) return ""
        // Hyphens become spaces, runs of spaces collapse, and each word gets an uppercase first
        // letter: "science-fiction" becomes "Science Fiction".
        return genre.replace('-', ' ').split(' ').filter { !it.isBlank() }
            .joinToString(" ") {
                it.replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase(Locale.ROOT) else c.toString() }
            }
    }

    /**
     * Returns null for a missing or empty array or an empty first entry.
     */
    private fun firstImageUrl(imgs: JSONObject, key: String): String? {
        val arr = imgs.optJSONArray(key)
        if (arr == null || arr.length() == 0) return null
        val url = arr.optString(0)
        return if (url.isNullOrEmpty()) null else {
            if (!url.startsWith("http")) "https://$url" else url
        }
    }

    // ===========================================================================
    // Body fetch — only JSON array bodies are returned
    // ===========================================================================

    internal fun fetchBody(url: String): String? {
        // The plain GET has no extra headers; a non-success status, a missing body, an exception,
        // or a body that does not start with '[' after trimming all give null, so an object body
        // such as "{...}" is refused.
        return try {
            val req = Request.Builder()
                .url(url)
                .build()
            httpClient.newCall(req).execute().use { r ->
                if (!r.isSuccessful) null
                else r.body?.string()?.trim()?.takeIf { it.startsWith('[') }
            }
        } catch (_: Throwable) {
            null
        }
    }

    // ===========================================================================
    // Body fetch with retry on truncated or reset streams
    // ===========================================================================

    internal suspend fun fetchBodyWithRetry(url: String): String? {
        // There are at most three attempts. HTTP error responses return null at once without a
        // retry, and exceptions other than IOException are not caught here and reach the caller.
        val maxRetry = 3
        // The request is built once and reused for every attempt, which OkHttp's immutable Request
        // allows.
        val req = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .build()
        var attempt = 0
        while (attempt < maxRetry) {
            try {
                httpClient.newCall(req).execute().use { resp ->
                    // successful=false but no exception — don't retry, it's a real HTTP error
                    if (!resp.isSuccessful) return null
                    // The body is read inside use, so a truncated or reset stream fails here with
                    // an IOException and can be retried.
                    return resp.body?.string()
                }
            } catch (e: IOException) {
                // Retry only if the exception or one of its causes is a known transient stream error
                var cause: Throwable? = e
                var isRetryable = false
                // The whole cause chain is searched, because OkHttp often wraps the stream error
                // inside another IOException.
                while (cause != null) {
                    val msg = cause.message ?: ""
                    if (msg.contains("gzip finished without exhausting source", ignoreCase = true)
                        || msg.contains("unexpected end of stream", ignoreCase = true)
                        || msg.contains("Connection reset", ignoreCase = true)
                        || msg.contains("stream was reset", ignoreCase = true)
                    ) {
                        isRetryable = true
                        break
                    }
                    cause = cause.cause
                }

                // The method gives up on an unlisted error, or when the third attempt has just
                // failed.
                if (!isRetryable || attempt == maxRetry - 1) return null

                // The backoff grows linearly: 80 ms after the first failure and 160 ms after the
                // second; delay also lets cancellation stop the wait.
                delay(80L * (attempt + 1))
                attempt++
            }
        }
        // The loop always returns before attempt reaches maxRetry, since attempt is only
        // incremented below maxRetry - 1; this line only satisfies the compiler.
        return null
    }

    internal suspend fun cachedMeta(id: Int, isTmdbTv: Boolean): HomeMetaItem? {
        // TV ids are marked with bit 32 so that a movie and a show with the same id do not
        // collide: TV 1399 becomes 4294968695, while movie 1399 stays 1399.
        val key = if (isTmdbTv) (0x100000000L or id.toLong()) else id.toLong()
        // A cache hit returns without any network call.
        itemCache[key]?.let { return it }
        val type = if (isTmdbTv) "tv" else "movie"
        // runCatching turns JSON errors and any other failure into null.
        val item = runCatching {
            withContext(Dispatchers.IO) {
                val body = fetchBodyWithRetry(TmdbUtils.detailsUrl(type, id)) ?: return@withContext null
                val obj = JSONObject(body)
                if (type == "tv") showMetaFromJson(obj) else movieMetaFromJson(obj)
            }
        }.getOrNull()
        // Only successful lookups are stored, so a failed id is fetched again next time;
        // concurrent callers may still fetch the same id twice.
        item?.let {
            // At 400 entries the whole cache is emptied before the new item goes in.
            if (itemCache.size >= 400) itemCache.clear()
            itemCache[key] = it
        }
        return item
    }

    // ===========================================================================
    // TMDB detail JSON → HomeMetaItem
    // ===========================================================================

    internal fun movieMetaFromJson(obj: JSONObject): HomeMetaItem? {
        // A detail object needs a nonzero id and a non-empty title; otherwise the result is null.
        val id = obj.optInt("id", 0).takeIf { it != 0 } ?: return null
        val title = obj.optString("title").takeIf { it.isNotEmpty() } ?: return null
        // Image paths are kept only when TmdbUtils.isUsableValue accepts them, in contrast to the
        // plain emptiness check in the list mappers.
        val posterPath = obj.optString("poster_path", "").takeIf { TmdbUtils.isUsableValue(it) }
        val fullPoster = posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
        val backdropPath = obj.optString("backdrop_path", "").takeIf { TmdbUtils.isUsableValue(it) }
        val fullBackdrop = backdropPath?.let { "https://image.tmdb.org/t/p/w780$it" }
        val rawDate = obj.optString("release_date", "")
        val extractedYear = rawDate.take(4)
        val year = if (extractedYear.length == 4 && Character.isDigit(extractedYear[0])) extractedYear else ""
        return HomeMetaItem(
            id = id.toString(), tmdbId = id, type = "movie", title = title,
            overview = obj.optString("overview"), year = year,
            rating = obj.optDouble("vote_average", 0.0),
            posterUrl = fullPoster, backdropUrl = fullBackdrop ?: fullPoster,
            logoUrl = null,
            certificate = SyncUtils2.normalizeCertificate(""),
            runTimeMinutes = 0,
            primaryGenre = "",
            originCountries = SyncUtils2.originCountries(obj),
            originalLanguage = SyncUtils2.originalLanguage(obj)
        )
    }

    /**
     * Show counterpart of movieMetaFromJson, reading name and first_air_date.
     */
    internal fun showMetaFromJson(obj: JSONObject): HomeMetaItem? {
        val id = obj.optInt("id", 0).takeIf { it != 0 } ?: return null
        val name = obj.optString("name").takeIf { it.isNotEmpty() } ?: return null
        val posterPath = obj.optString("poster_path", "").takeIf { TmdbUtils.isUsableValue(it) }
        val fullPoster = posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
        val backdropPath = obj.optString("backdrop_path", "").takeIf { TmdbUtils.isUsableValue(it) }
        val fullBackdrop = backdropPath?.let { "https://image.tmdb.org/t/p/w780$it" }
        val rawDate = obj.optString("first_air_date", "")
        val extractedYear = rawDate.take(4)
        val year = if (extractedYear.length == 4 && Character.isDigit(extractedYear[0])) extractedYear else ""
        return HomeMetaItem(
            id = id.toString(), tmdbId = id, type = "tv", title = name,
            overview = obj.optString("overview"), year = year,
            rating = obj.optDouble("vote_average", 0.0),
            posterUrl = fullPoster, backdropUrl = fullBackdrop ?: fullPoster,
            logoUrl = null,
            certificate = SyncUtils2.normalizeCertificate(""),
            runTimeMinutes = 0,
            primaryGenre = "",
            originCountries = SyncUtils2.originCountries(obj),
            originalLanguage = SyncUtils2.originalLanguage(obj)
        )
    }

    /**
     * The kind string is inserted verbatim between "/users/" and "/items", and images are
     * requested along with the full fields.
     */
    private fun buildTraktUrl(page: Int, items: Int, kind: String, json: String?): String {
        val base =
            "https://api.trakt.tv/users/$kind/items?extended=full,images&page=$page&limit=$items"
        // The sort goes in as sort_how unless it is null, blank or "random"; "random" is handled
        // by shuffling on the client. Example: page 2, 100 items, "rank" ends in
        // "&page=2&limit=100&sort_how=rank".
        return if (json != null && !json.isBlank() && !json.equals("random", ignoreCase = true)
        ) "$base&sort_how=$json" else base
    }

    // Fisher–Yates shuffle driven by an xorshift generator seeded from the clock
    internal fun shuffleInPlace(list: ArrayList<HomeMetaItem>) {
        // Lists with fewer than two items are left as they are.
        if (list.size < 2) return
        // The seed mixes the elapsed real time with the list size and is cut to 32 bits; a zero
        // seed would keep the xorshift at zero, so it is replaced with a fixed nonzero value.
        var seed = (SystemClock.elapsedRealtimeNanos() xor (list.size * 2654435769L)).toInt()
        if (seed == 0) seed = 1831565813
        for (i in list.lastIndex downTo 1) {
            // One 32-bit xorshift step with shifts 13, 17 and 5 produces the next pseudo-random
            // value.
            seed = seed xor (seed shl 13)
            seed = seed xor (seed ushr 17)
            seed = seed xor (seed shl 5)
            // Masking off the sign bit keeps the remainder non-negative, so j always falls in 0..i
            // as the Fisher–Yates swap requires.
            val j = (seed and 0x7fffffff) % (i + 1)
            if (i != j) {
                val tmp = list[i]
                list[i] = list[j]
                list[j] = tmp
            }
        }
    }

    suspend fun fetchJsonList(
        jsonUrl: String,
        sort: String?,
        sfw: Boolean = false,
        yearFrom: Int?,
        yearTo: Int?
    ): List<HomeMetaItem> {
        val url = jsonUrl.trim()
        if (!url.startsWith("https://", ignoreCase = true)) return emptyList()
        // The download runs on IO and the parsing on Default; a null from fetchBody ends with an
        // empty list.
        val body = withContext(Dispatchers.IO) { fetchBody(url) } ?: return emptyList()
        return withContext(Dispatchers.Default) {
            // fetchBody only lets through bodies starting with '[', and malformed JSON gives an
            // empty list.
            val arr = runCatching { JSONArray(body) }.getOrNull() ?: return@withContext emptyList()
            val items = ArrayList<HomeMetaItem>(arr.length())
            for (i in 0 until arr.length()) {
                val entry = arr.optJSONObject(i) ?: continue
                // Mapping follows loadTraktPage (movie first, then show as "tv"), but here
                // elements that are not objects are skipped instead of failing the list.
                val movie = entry.optJSONObject("movie")
                val show = entry.optJSONObject("show")
                val meta = when {
                    movie != null -> metaFromTraktJson(movie, "movie")
                    show != null -> metaFromTraktJson(show, "tv")
                    else -> continue
                }
                // Once a bound is set, items without a numeric year are dropped, and both bounds
                // are inclusive: with 2000..2010, "1999" and "" are dropped and "2005" is kept.
                val year = meta.year.toIntOrNull()
                if (yearFrom != null && (year == null || year < yearFrom)) continue
                if (yearTo != null && (year == null || year > yearTo)) continue
                items.add(meta)
            }
            // The nullable String.equals returns false for a null sort, so only an explicit
            // "random" shuffles.
            if (sort.equals("random", ignoreCase = true)) shuffleInPlace(items)
            items
        }
    }

    fun observeJsonList(
        jsonUrl: String,
        sort: String?,
        refreshIntervalMs: Long,
        yearFrom: Int?,
        yearTo: Int?,
        sfw: Boolean = false
    ): Flow<List<HomeMetaItem>> =
        flow {
            // Emits once, then refetches every refreshIntervalMs; a value of zero or less emits a
            // single list and completes. Each collector runs its own loop, and cancelling the
            // collector ends the delay.
            while (true) {
                val items = fetchJsonList(jsonUrl, sort, sfw, yearFrom, yearTo)
                // In SFW mode the list goes through TmdbUtils.filterPage with the kids flag and no
                // rating or year limits.
                emit(
                    if (sfw) TmdbUtils.filterPage(TraktListPage(items = items, page = 1, hasNextPage = false), true, null, null).items
                    else items
                )
                if (refreshIntervalMs <= 0) break
                delay(refreshIntervalMs)
            }
        }.flowOn(Dispatchers.Default)

    suspend fun fetchRelated(
        tmdbId: Int,
        isTv: Boolean = false,
        excludeIds: Set<Int> = emptySet(),
        skipYearsUpTo: Int = 1990,
        resolveDetails: Boolean = true
    ): List<HomeMetaItem> {
        // relatedClient is passed to RelatedTitles.fetch, so related lookups do not use the shared
        // httpClient directly.
        val client = relatedClient
        // Concurrent requests for the same title share one in-flight load
        val related: List<IxrivoRecRef>? = if (tmdbId <= 0) null else {
            // The t_ and m_ prefixes keep a movie and a show with the same id under separate keys;
            // an id of zero or less skips the lookup and returns an empty list.
            val key = (if (isTv) "t_" else "m_") + tmdbId
            // The load runs in RelatedTitles.scope rather than the caller's scope, so cancelling
            // one waiting caller does not cancel the load shared with the others.
            val deferred = RelatedTitles.inFlight.computeIfAbsent(key) {
                RelatedTitles.scope.async { RelatedTitles.fetch(client, key, tmdbId, isTv) }
            }
            // Removing by key and instance only drops this deferred, so a newer load registered
            // under the same key stays; after completion the next call starts a fresh load.
            deferred.invokeOnCompletion { RelatedTitles.inFlight.remove(key, deferred) }
            // If the shared load failed, await rethrows its exception to every waiting caller.
            deferred.await()
        }
        if (related == null) return emptyList()

        // At most 30 entries are taken, and the seed title itself and the excluded ids are
        // skipped.
        val picked = ArrayList<IxrivoRecRef>(minOf(related.size, 30))
        for (entry in related) {
            if (picked.size >= 30) break
            if (entry.tmdbId != tmdbId && !excludeIds.contains(entry.tmdbId)) {
                // Titles released in years 1..skipYearsUpTo are skipped, but year 0 (unknown) is
                // kept: with 1990, a 1985 title is dropped and 0 and 1991 are kept.
                if (entry.year in 1..skipYearsUpTo) continue
                picked.add(entry)
            }
        }
        if (picked.isEmpty()) return emptyList()

        // Without detail lookups the items are built from the refs alone: no overview, rating 0,
        // and entries without a poster path are dropped.
        if (!resolveDetails) {
            val items = ArrayList<HomeMetaItem>(picked.size)
            for (entry in picked) {
                val item = if (entry.posterPath.isEmpty()) null else {
                    // The poster uses the "_m" variant, and the backdrop comes from the fanart
                    // path or else the poster.
                    val poster = RelatedImages.poster(entry.posterPath, "_m")
                    val backdrop = entry.fanartPath.ifEmpty { null }
                        ?.let { RelatedImages.backdrop(it) } ?: poster
                    HomeMetaItem(
                        id = entry.tmdbId.toString(),
                        tmdbId = entry.tmdbId,
                        type = if (isTv) "tv" else "movie",
                        title = entry.title,
                        overview = "",
                        year = if (entry.year > 0) entry.year.toString() else "",
                        rating = 0.0,
                        posterUrl = poster,
                        backdropUrl = backdrop,
                        logoUrl = null,
                        certificate = "",
                        runTimeMinutes = 0,
                        primaryGenre = ""
                    )
                }
                if (item != null) items.add(item)
            }
            return items
        }

        val ids = picked.map { it.tmdbId }
        // At most six cachedMeta calls run at once, and awaitAll keeps the order of the picked
        // ids.
        val semaphore = Semaphore(6)
        val resolved = coroutineScope {
            // Each lookup goes through the shared itemCache, so repeat calls for the same ids need
            // no new requests.
            ids.map { id -> async { semaphore.withPermit { cachedMeta(id, isTv) } } }.awaitAll()
        }
        // Titles whose details could not be loaded come back as null and are left out.
        return resolved.filterNotNull()
    }

    suspend fun fetchTraktListPage(
        listPath: String,
        sort: String?,
        page: Int,
        limit: Int,
        sfw: Boolean,
        yearFrom: Int? = null,
        yearTo: Int? = null
    ): TraktListPage =
        withContext(Dispatchers.IO) {
            // The built URL also serves as the cache key, so every page, limit and sort
            // combination is cached separately.
            val url = buildTraktUrl(page, limit, listPath, sort)
            loadTraktPage(page, limit, url, url)
        }

    suspend fun fetchTraktList(
        listPath: String,
        sort: String?,
        page: Int = 1,
        limit: Int = 100,
        sfw: Boolean = false,
        yearFrom: Int?,
        yearTo: Int?
    ): List<HomeMetaItem> {
        // Year bounds are inclusive and drop items without a numeric year once a bound is set.
        val items = fetchTraktListPage(listPath, sort, page, limit, sfw, yearFrom, yearTo).items.filter { meta ->
            val year = meta.year.toIntOrNull()
            (yearFrom == null || (year != null && year >= yearFrom)) &&
                (yearTo == null || (year != null && year <= yearTo))
        }
        // Shuffling works on a copy and only when at least two items remain after filtering.
        if (sort.equals("random", ignoreCase = true) && items.size >= 2) {
            val shuffled = ArrayList(items)
            shuffleInPlace(shuffled)
            return shuffled
        }
        return items
    }

    // ===========================================================================
    // Catalog pages as the catalog screens ask for them
    // ===========================================================================

    /**
     * One page of a TMDB movie discover list; in kids mode the query's certification is capped
     * (see DiscoverMovies).
     */
    suspend fun fetchList(url: String, page: Int, kidsCatalogFriendlyOnly: Boolean): List<HomeMetaItem> =
        withContext(Dispatchers.IO) { DiscoverMovies(page, url, kidsCatalogFriendlyOnly, this@TraktCatalogClient).invoke() }

    /** One page of a TMDB tv discover list; in kids mode the certification is capped too. */
    suspend fun fetchList2(url: String, page: Int, kidsCatalogFriendlyOnly: Boolean): List<HomeMetaItem> =
        withContext(Dispatchers.IO) { DiscoverTvFetcher(page, url, this@TraktCatalogClient, kidsCatalogFriendlyOnly).invoke() }

    /** One page of TMDB's similar titles of a movie or show. */
    suspend fun fetchTmdbRelated(tmdbId: Int, isTv: Boolean, page: Int): List<HomeMetaItem> =
        withContext(Dispatchers.IO) { SimilarTitlesFetcher(tmdbId, isTv, page, this@TraktCatalogClient).invoke() }

    /**
     * One page (100 items) of a Trakt list, de-duplicated and filtered: certification in kids
     * mode, minimum rating (percent) and minimum year when set.
     */
    suspend fun fetchPaged(
        path: String,
        sortOrder: String?,
        page: Int,
        kidsCatalogFriendlyOnly: Boolean,
        filterRatingMinPercent: Int?,
        filterMinYear: Int?,
    ): TraktListPage =
        TmdbUtils.filterPage(
            fetchTraktListPage(path, sortOrder, page, 100, kidsCatalogFriendlyOnly),
            kidsCatalogFriendlyOnly,
            filterRatingMinPercent,
            filterMinYear,
        )

    // ===========================================================================
    // Home rows, "because you watched" seeds and related titles as the home screen asks for them
    // ===========================================================================

    /** Title, IMDb id and release year of a watched movie (TMDB with external ids). */
    suspend fun loadSeedMeta(movieId: Int): MovieBridgeMeta? =
        withContext(Dispatchers.IO) { MovieExternalIds(movieId, this@TraktCatalogClient).invoke() }

    /** Ixrivo recommendations for a movie, without the excluded ids, resolved through TMDB. */
    suspend fun ixrivoRecommendations(tmdbId: Int, isTv: Boolean = false, excludeTmdbIds: Set<Int> = emptySet()): List<HomeMetaItem> =
        fetchRelated(tmdbId, isTv, excludeTmdbIds)

    /**
     * One page of Trakt's related titles of a movie or show, given by its IMDb id (or Trakt id or
     * slug); in kids mode the certification filter applies.
     */
    suspend fun traktRelated(imdbId: String, page: Int, isTv: Boolean, limit: Int, kidsCatalogFriendlyOnly: Boolean): TraktListPage =
        withContext(Dispatchers.IO) {
            // The path segment is the id as given, and the page and limit go straight into the
            // query.
            val kind = if (isTv) "shows" else "movies"
            val url = "https://api.trakt.tv/$kind/$imdbId/related?extended=full,images&page=$page&limit=$limit"
            val request = Request.Builder()
                .url(url)
                .header("Content-Type", "application/json")
                .header("User-Agent", SyncUtils2.userAgent ?: "RalvoNia/3.0.0")
                .header("trakt-api-key", "YOUR_TRAKT_CLIENT_ID")
                .header("trakt-api-version", "2")
                .build()
            // runCatching covers network and JSON failures; they, and a non-success status, all
            // end in an empty last page.
            val fetched = runCatching {
                httpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@use null
                    // Related titles come as plain movie or show objects, not wrapped like list items.
                    val arr = JSONArray(response.body?.string() ?: "")
                    // An empty or missing body makes JSONArray throw, which gives the same empty
                    // page; elements that are not objects are skipped.
                    val metas = ArrayList<HomeMetaItem>(arr.length())
                    for (i in 0 until arr.length()) {
                        val item = arr.optJSONObject(i) ?: continue
                        metas.add(metaFromTraktJson(item, if (isTv) "tv" else "movie"))
                    }
                    // hasNextPage comes from TmdbUtils.hasMorePages on this response and the
                    // number of parsed items.
                    TraktListPage(metas, page, TmdbUtils.hasMorePages(response, limit, metas.size))
                }
            }.getOrNull() ?: TraktListPage(items = emptyList(), page = page, hasNextPage = false)
            // In kids mode the certification filter of filterPage applies; no rating or year limit
            // is set here.
            TmdbUtils.filterPage(fetched, kidsCatalogFriendlyOnly, null, null)
        }

    /**
     * The items of one home row, by the kind of row; Continue Watching and because rows load elsewhere. A kids
     * row's JSON list is filtered as kids-friendly, as the kids row loader (home/SectionLoader.kt) filters it.
     */
    suspend fun loadCatalogItems(entry: HomeRow, kidsRow: Boolean = false): List<HomeMetaItem> = when (entry) {
        is TraktCategory -> {
            // A category row always loads page 1 without the kids filter but with the row's rating
            // and year limits; fetchTraktListPage itself never shuffles.
            val items = fetchPaged(entry.path, entry.sortOrder, 1, false, entry.filterRatingMinPercent, entry.filterMinYear).items
            // A "random" row is shuffled here on a copy, and only when it has two or more items.
            if (entry.sortOrder.equals("random", ignoreCase = true) && items.size >= 2) {
                ArrayList(items).also { shuffleInPlace(it) }
            } else {
                items
            }
        }
        is TmdbMovieDiscover -> fetchList(entry.discoverUrl, 1, false)
        is TmdbTvDiscoverCategory -> fetchList2(entry.discoverUrl, 1, false)
        is GitHubRaw -> fetchJson(entry.jsonUrl, entry.sortOrder, kidsRow, entry.filterRatingMinPercent, entry.filterMinYear)
        else -> emptyList()
    }

    /**
     * A JSON list (https only), de-duplicated and filtered like a Trakt page: certification in kids
     * mode, minimum rating (percent) and minimum year when set; "random" shuffles it.
     */
    suspend fun fetchJson(
        url: String,
        sortOrder: String?,
        kidsCatalogFriendlyOnly: Boolean,
        filterRatingMinPercent: Int?,
        filterMinYear: Int?,
    ): List<HomeMetaItem> {
        // No year bounds go to fetchJsonList, so only filterMinYear through filterPage limits the
        // years; a "random" sort is shuffled before filtering.
        val items = fetchJsonList(url, sortOrder, kidsCatalogFriendlyOnly, null, null)
        return TmdbUtils.filterPage(
            TraktListPage(items = items, page = 1, hasNextPage = false),
            kidsCatalogFriendlyOnly,
            filterRatingMinPercent,
            filterMinYear,
        ).items
    }

    /**
     * A person's released credits, newest first: cast rows, or crew rows of [crewJob] when given;
     * movies only, or movies then shows.
     */
    suspend fun fetchPersonCredits(personId: Int, crewJob: String?, moviesOnly: Boolean): List<HomeMetaItem> {
        // Movie credits are loaded first and shows afterwards in a second request, one after the
        // other; moviesOnly skips the show request.
        val movies = PersonCredits(personId, true, this, crewJob).invoke()
        if (moviesOnly) return movies
        return movies + PersonCredits(personId, false, this, crewJob).invoke()
    }

    /** TMDB title search: the movies and the shows matching the query, each most popular first. */
    suspend fun search(query: String, language: String, includeAdult: Boolean): Pair<List<TmdbSearchHit>, List<TmdbSearchHit>> =
        searchTitles(query, language, includeAdult, false)

    /** Search for a kids profile: no adult titles, and the SFW language rule of the list parsers. */
    suspend fun searchKids(query: String): Pair<List<TmdbSearchHit>, List<TmdbSearchHit>> =
        searchTitles(query, "en", false, true)

    private suspend fun searchTitles(
        query: String,
        language: String,
        includeAdult: Boolean,
        sfw: Boolean,
    ): Pair<List<TmdbSearchHit>, List<TmdbSearchHit>> = coroutineScope {
        // The query is trimmed and URL-encoded as UTF-8, so "star wars " becomes "star+wars";
        // language and includeAdult are inserted without encoding.
        val params = "api_key=YOUR_TMDB_API_KEY&query=${URLEncoder.encode(query.trim(), "UTF-8")}" +
            "&language=$language&include_adult=$includeAdult"
        // Both searches run at once inside coroutineScope; if one throws, the other is cancelled
        // and the exception reaches the caller.
        val movies = async { fetchTmdbMovies("https://api.themoviedb.org/3/search/movie?$params", 1, sfw) }
        val shows = async { fetchTmdbShows("https://api.themoviedb.org/3/search/tv?$params", 1, sfw) }
        // sortedByDescending is stable, so titles with equal popularity keep the order the API
        // returned.
        movies.await().sortedByDescending { it.popularity } to shows.await().sortedByDescending { it.popularity }
    }

    /** Downloads a JSON list in the background and stores the fresh copy under its URL; null when it fails. */
    fun fetchRemoteAsync(url: String): Deferred<String?> = scope.async {
        // The download runs in the companion scope and outlives the caller; only a non-null array
        // body is stored through DialogScreens.cacheText under its URL.
        fetchBody(url)?.also { DialogScreens.cacheText(url, it) }
    }

    /**
     * A JSON list as a flow: the cached copy first, then the downloaded list when the copy is
     * older than [refreshAfterMs] and changed (see MetaFlow); filters as in [fetchJson].
     */
    fun fetchJsonFlow(
        url: String,
        sortOrder: String?,
        kidsCatalogFriendlyOnly: Boolean,
        filterRatingMinPercent: Int?,
        filterMinYear: Int?,
        refreshAfterMs: Long,
    ): Flow<List<HomeMetaItem>> =
        MetaFlow(url, this, sortOrder ?: "", kidsCatalogFriendlyOnly, filterRatingMinPercent, filterMinYear, refreshAfterMs).load()
}
