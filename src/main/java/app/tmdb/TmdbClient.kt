package app.tmdb

import app.network.HttpClientProvider
import com.ralvonia.tv.data.home.HomeMetaItem
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * TMDB API client: details, season episodes, row metadata, videos and watch providers. The
 * loaders in this package (DetailsLoader, SeasonEpisodesLoader, TitleLogoLoader, VideosLoader,
 * WatchProvidersLoader) build the results from the JSON helpers here. Anime episode layouts come
 * from Cinemeta by IMDb id.
 */
class TmdbClient {
    internal val apiKey = "YOUR_TMDB_API_KEY"
    internal val client: OkHttpClient = HttpClientProvider.client.value

    /** Default language of requests that are given a blank one. */
    internal val language = "en"

    // Extended metadata by "type:id:language"; forceRefresh bypasses it.
    private val detailsCache = ConcurrentHashMap<String, TmdbAdditionalMeta>()

    /**
     * GET https://api.themoviedb.org/3/[path] with the api key and [language]; when
     * [includeVideoLanguage] is set, videos in [language] and without a language are asked for.
     * A non-2xx answer throws ApiException2, an unreadable body an exception.
     */
    internal fun requestJson(path: String, language: String, includeVideoLanguage: Boolean): JSONObject {
        val lang = language.trim().ifBlank { this.language }
        val separator = if (path.contains('?')) '&' else '?'
        val url = buildString {
            append("https://api.themoviedb.org/3/").append(path).append(separator)
            append("api_key=").append(apiKey).append("&language=").append(lang)
            if (includeVideoLanguage) append("&include_video_language=").append(lang.substringBefore('-')).append(",null")
        }
        val request = Request.Builder().url(url).get().build()
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw ApiException2(response.code)
            JSONObject(response.body?.string() ?: throw Exception("Empty TMDB response"))
        }
    }

    /** [requestJson] on the IO dispatcher. */
    internal suspend fun fetchJsonSuspend(path: String, language: String): JSONObject =
        withContext(Dispatchers.IO) { requestJson(path, language, false) }

    /** The first crew member whose job is [job], as (id, name); null when there is none. */
    internal fun findCrewByJob(crew: JSONArray, job: String): TmdbCastMember? {
        for (i in 0 until crew.length()) {
            val member = crew.optJSONObject(i) ?: continue
            if (!member.optStringOrEmpty("job").equals(job, ignoreCase = true)) continue
            val name = member.optStringOrEmpty("name")
            if (name.isNotEmpty()) return TmdbCastMember(member.optInt("id", 0), name)
        }
        return null
    }

    /**
     * The US certification: for a movie the first non-blank one of its US release dates, for tv
     * the US content rating; "" when there is none.
     */
    internal fun getCertificate(root: JSONObject, mediaType: String): String {
        if (mediaType == "movie") {
            val results = root.optJSONObject("release_dates")?.optJSONArray("results") ?: return ""
            for (i in 0 until results.length()) {
                val country = results.optJSONObject(i) ?: continue
                if (country.optStringOrEmpty("iso_3166_1") != "US") continue
                val dates = country.optJSONArray("release_dates") ?: continue
                for (j in 0 until dates.length()) {
                    val cert = dates.optJSONObject(j)?.optStringOrEmpty("certification")?.trim().orEmpty()
                    if (cert.isNotEmpty()) return cert
                }
            }
            return ""
        }
        val results = root.optJSONObject("content_ratings")?.optJSONArray("results") ?: return ""
        for (i in 0 until results.length()) {
            val rating = results.optJSONObject(i) ?: continue
            if (rating.optStringOrEmpty("iso_3166_1") == "US") return rating.optStringOrEmpty("rating").trim()
        }
        return ""
    }

    /** A movie's runtime, or a show's first episode runtime; 0 when unknown. */
    internal fun getRuntimeMinutes(root: JSONObject, mediaType: String): Int =
        if (mediaType == "movie") {
            root.optInt("runtime", 0).coerceAtLeast(0)
        } else {
            root.optJSONArray("episode_run_time")?.optInt(0, 0)?.coerceAtLeast(0) ?: 0
        }

    /** The genre names in TMDB order. */
    internal fun getGenres(root: JSONObject): List<String> {
        val genres = root.optJSONArray("genres") ?: return emptyList()
        return (0 until genres.length()).mapNotNull { i ->
            genres.optJSONObject(i)?.optStringOrEmpty("name")?.trim()?.takeIf { it.isNotEmpty() }
        }
    }

    /** The release (movie) or first air (tv) year, "" when unknown. */
    internal fun getYear(root: JSONObject, mediaType: String): String {
        val date = root.optStringOrEmpty(if (mediaType == "movie") "release_date" else "first_air_date")
        val year = date.take(4)
        return if (year.length == 4 && year.all(Char::isDigit)) year else ""
    }

    /**
     * The YouTube key of the best trailer in a videos object: trailers before teasers, then
     * [language] before English before others, official ones first.
     */
    internal fun getTrailerKey(videos: JSONObject, language: String): String? {
        val results = videos.optJSONArray("results") ?: return null
        val preferred = language.trim().lowercase(Locale.ROOT).substringBefore('-')
        var best: JSONObject? = null
        var bestRank = Int.MAX_VALUE
        for (i in 0 until results.length()) {
            val video = results.optJSONObject(i) ?: continue
            if (!video.optStringOrEmpty("site").equals("YouTube", ignoreCase = true)) continue
            if (!isRealValue(video.optStringOrEmpty("key"))) continue
            val typeRank = when (video.optStringOrEmpty("type")) {
                "Trailer" -> 0
                "Teaser" -> 1
                else -> continue
            }
            val lang = video.optStringOrEmpty("iso_639_1").lowercase(Locale.ROOT)
            val langRank = when (lang) {
                preferred -> 0
                "en" -> 1
                else -> 2
            }
            val rank = typeRank * 6 + langRank * 2 + if (video.optBoolean("official", false)) 0 else 1
            if (rank < bestRank) {
                bestRank = rank
                best = video
            }
        }
        return best?.optStringOrEmpty("key")
    }

    /** Providers of one offer type (flatrate, rent or buy) of a region node. */
    internal fun getWatchProviders(array: JSONArray?): List<TmdbWatchProvider> {
        if (array == null) return emptyList()
        return (0 until array.length()).mapNotNull { i ->
            val provider = array.optJSONObject(i) ?: return@mapNotNull null
            val id = provider.optInt("provider_id", 0)
            val name = provider.optStringOrEmpty("provider_name")
            if (id <= 0 || name.isEmpty()) return@mapNotNull null
            TmdbWatchProvider(
                providerId = id,
                providerName = name,
                logoUrl = provider.optStringOrEmpty("logo_path").takeIf { isRealValue(it) }?.let { "https://image.tmdb.org/t/p/w92$it" },
            )
        }
    }

    private fun cinemetaVideos(imdbId: String): JSONArray {
        val request = Request.Builder().url("https://v3-cinemeta.strem.io/meta/series/$imdbId.json").get().build()
        val root = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw ApiException2(response.code)
            JSONObject(response.body?.string() ?: throw Exception("Empty Cinemeta response"))
        }
        return root.optJSONObject("meta")?.optJSONArray("videos") ?: JSONArray()
    }

    /** Episode counts of the numbered seasons (above zero) of a series, by IMDb id (Cinemeta). */
    internal fun getSeasonEpisodeCounts(imdbId: String): Map<Int, Int> {
        val videos = cinemetaVideos(imdbId)
        val counts = sortedMapOf<Int, Int>()
        for (i in 0 until videos.length()) {
            val season = videos.optJSONObject(i)?.optInt("season", 0) ?: 0
            if (season > 0) counts[season] = (counts[season] ?: 0) + 1
        }
        return counts
    }

    /** The episodes of one season of a series, by IMDb id (Cinemeta), in episode order. */
    internal fun getEpisodes(imdbId: String, seasonNumber: Int): List<TmdbEpisodeRow> {
        val videos = cinemetaVideos(imdbId)
        val rows = ArrayList<TmdbEpisodeRow>()
        for (i in 0 until videos.length()) {
            val video = videos.optJSONObject(i) ?: continue
            if (video.optInt("season", 0) != seasonNumber) continue
            rows.add(
                TmdbEpisodeRow(
                    id = 0,
                    title = video.optStringOrEmpty("name").ifEmpty { video.optStringOrEmpty("title") },
                    overview = video.optStringOrEmpty("overview").ifEmpty { video.optStringOrEmpty("description") },
                    airDate = video.optStringOrEmpty("released").take(10),
                    episodeNumber = video.optInt("episode", video.optInt("number", 0)),
                    seasonNumber = seasonNumber,
                    runTimeMinutes = 0,
                    stillImageUrl = video.optStringOrEmpty("thumbnail").takeIf { isRealValue(it) },
                )
            )
        }
        return rows.sortedBy { it.episodeNumber }
    }

    /**
     * Episodes of season [seasonNumber] of show [showId]: from Cinemeta by [imdbId] when
     * [preferImdb] is set, else from TMDB in [language].
     */
    suspend fun fetchFullMeta(
        showId: Int,
        seasonNumber: Int,
        preferImdb: Boolean,
        imdbId: String?,
        language: String,
    ): List<TmdbEpisodeRow> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        SeasonEpisodesLoader(imdbId, preferImdb, seasonNumber, this@TmdbClient, showId, language).load() as List<TmdbEpisodeRow>
    }

    /** The same as [fetchFullMeta]. */
    suspend fun fetchEpisodes(
        showId: Int,
        seasonNumber: Int,
        preferImdb: Boolean,
        imdbId: String?,
        language: String,
    ): List<TmdbEpisodeRow> = fetchFullMeta(showId, seasonNumber, preferImdb, imdbId, language)

    /**
     * Extended metadata of [item] ("movie" or "tv"), kept per language unless [forceRefresh] asks
     * for a new request.
     */
    suspend fun loadDetails(item: HomeMetaItem, forceRefresh: Boolean, language: String): TmdbAdditionalMeta {
        val lang = language.trim().ifBlank { this.language }
        val key = "${item.type}:${item.tmdbId}:$lang"
        if (!forceRefresh) detailsCache[key]?.let { return it }
        val meta = withContext(Dispatchers.IO) { DetailsLoader(item.type, item.tmdbId, this@TmdbClient, lang, false).load() }
        detailsCache[key] = meta
        return meta
    }

    /** Row metadata (title, images, logo, rating, genres...) of one title in [language]. */
    suspend fun fetchTmdbMeta(tmdbId: Int, mediaType: String, language: String): TmdbLibraryRowMeta =
        TitleLogoLoader(mediaType, language, this, tmdbId).load()
}
