/*
 * Fetches one movie or TV show from the TMDB API and maps it into a HomeMetaItem. It returns null
 * for an unknown media type, a failed fetch or unparsable JSON. The URL comes from ItemResolver,
 * can be extended to append image data, and is fetched through the repository's retrying fetch.
 * Both branches read the same fields, except that tv uses name, first_air_date and
 * episode_run_time.
 */
package app.catalog2

import app.json.SyncUtils2
import com.ralvonia.tv.data.home.HomeMetaItem

class TmdbMetaLoader(
    private val tmdbId: Int,
    private val mediaType: String,
    private val includeImages: Boolean,
    private val repository: TraktCatalogClient
) {
    suspend fun load(): HomeMetaItem? {
        val apiKey = "YOUR_TMDB_API_KEY"
        // Only "movie" and "tv" build a URL, and any other mediaType returns null before a request
        // is made.
        val url = when (mediaType) {
            "movie" -> ItemResolver.buildUrl("https://api.themoviedb.org/3/", ItemResolver.pathFor(tmdbId, "movie/"), "?api_key=$apiKey")
            "tv" -> ItemResolver.buildUrl("https://api.themoviedb.org/3/", ItemResolver.pathFor(tmdbId, "tv/"), "?api_key=$apiKey")
            else -> null
        } ?: return null

        // The base URL already holds a query string, so the image options are joined with & and
        // request English images.
        val fullUrl = if (includeImages) "$url&append_to_response=images&include_image_language=en" else url
        val body = repository.fetchBodyWithRetry(fullUrl) ?: return null
        val json = runCatching { org.json.JSONObject(body) }.getOrNull() ?: return null

        return when (mediaType) {
            "movie" -> {
                val posterPath = json.optString("poster_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                val poster = posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
                val backdropPath = json.optString("backdrop_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                // Without a usable backdrop the poster URL is used instead, so the backdrop is
                // null only when both are missing.
                val backdrop = backdropPath?.let { "https://image.tmdb.org/t/p/w780$it" } ?: poster
                val rawYear = json.optString("release_date", "").take(4)
                // The year is kept only if it has four characters and starts with a digit, so
                // "2019-05-01" gives "2019" and an empty date gives "".
                val year = rawYear.takeIf { it.length == 4 && it[0].isDigit() } ?: ""
                // The genres are the names of the first two genres entries, and a missing array,
                // entry or blank name yields "".
                val primaryGenre = json.optJSONArray("genres")?.optJSONObject(0)?.optString("name")?.takeIf { it.isNotBlank() } ?: ""
                val secondaryGenre = json.optJSONArray("genres")?.optJSONObject(1)?.optString("name")?.takeIf { it.isNotBlank() } ?: ""
                val title = json.optString("title")
                val plot = json.optString("overview")
                val rating = json.optDouble("vote_average", 0.0)
                // The logo is looked up only when image data was appended to the request.
                val logo = if (includeImages) TmdbUtils.findLogoUrl(json) else null
                // No certification is read from this response, so every item gets the normalized
                // form of an empty string.
                val cert = SyncUtils2.normalizeNullString("")
                val runtimeMinutes = json.optInt("runtime", 0)
                val countryCodes = SyncUtils2.parseOriginCountries(json)
                val origLang = SyncUtils2.originalLanguageLower(json)
                HomeMetaItem(tmdbId.toString(), tmdbId, "movie", title, plot, year, rating, poster, backdrop, logo, cert, runtimeMinutes, primaryGenre, secondaryGenre, countryCodes, origLang)
            }
            "tv" -> {
                val posterPath = json.optString("poster_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                val poster = posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
                val backdropPath = json.optString("backdrop_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                val backdrop = backdropPath?.let { "https://image.tmdb.org/t/p/w780$it" } ?: poster
                val rawYear = json.optString("first_air_date", "").take(4)
                val year = rawYear.takeIf { it.length == 4 && it[0].isDigit() } ?: ""
                val primaryGenre = json.optJSONArray("genres")?.optJSONObject(0)?.optString("name")?.takeIf { it.isNotBlank() } ?: ""
                val secondaryGenre = json.optJSONArray("genres")?.optJSONObject(1)?.optString("name")?.takeIf { it.isNotBlank() } ?: ""
                val title = json.optString("name")
                val plot = json.optString("overview")
                val rating = json.optDouble("vote_average", 0.0)
                val logo = if (includeImages) TmdbUtils.findLogoUrl(json) else null
                val cert = SyncUtils2.normalizeNullString("")
                // The runtime is the first episode_run_time value, or 0 when the array is missing
                // or empty.
                val runtimeMinutes = json.optJSONArray("episode_run_time")?.optInt(0) ?: 0
                val countryCodes = SyncUtils2.parseOriginCountries(json)
                val origLang = SyncUtils2.originalLanguageLower(json)
                HomeMetaItem(tmdbId.toString(), tmdbId, "tv", title, plot, year, rating, poster, backdrop, logo, cert, runtimeMinutes, primaryGenre, secondaryGenre, countryCodes, origLang)
            }
            else -> null
        }
    }
}
