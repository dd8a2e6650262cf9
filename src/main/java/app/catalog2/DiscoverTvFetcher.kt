/*
 * Fetches one page of TMDB's discover/tv endpoint and turns its results into HomeMetaItem rows.
 * The caller's query may begin with discover/tv? or discover/tv&. That prefix is removed so only
 * the parameter string is added to the request URL. The request runs synchronously on the shared
 * repository.httpClient. A non-success status, a missing body or a missing results array gives an
 * empty list, while JSON that cannot be parsed throws out of invoke.
 */
package app.catalog2

import app.json.MediaUtils
import app.json.SyncUtils2
import app.tmdb.originalLanguageLower
import app.tmdb.parseOriginCountries
import com.ralvonia.tv.data.home.HomeMetaItem
import okhttp3.Request
import org.json.JSONObject

class DiscoverTvFetcher(
    private val page: Int,
    private val query: String,
    private val repository: TraktCatalogClient,
    private val allowSortFallback: Boolean
) {
    suspend operator fun invoke(): List<HomeMetaItem> {
        var cleanQuery = query
        // The prefix checks are case-sensitive. "discover/tv?with_genres=18" becomes
        // "with_genres=18", but a value starting with "Discover/TV?" is left as it is.
        if (cleanQuery.startsWith("discover/tv?", false)) {
            cleanQuery = cleanQuery.removePrefix("discover/tv?")
        } else if (cleanQuery.startsWith("discover/tv&", ignoreCase = false)) {
            cleanQuery = cleanQuery.removePrefix("discover/tv&")
        }
        // The query goes through TmdbUtils.filterQueryCertification only when allowSortFallback is
        // set; otherwise it is sent exactly as given.
        if (allowSortFallback) {
            cleanQuery = TmdbUtils.filterQueryCertification(cleanQuery, false)
        }
        // withPageParam joins the page with the cleaned query into the parameter string.
        val url = "https://api.themoviedb.org/3/discover/tv?api_key=YOUR_TMDB_API_KEY&${TmdbUtils.withPageParam(page, cleanQuery)}"
        val request = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .build()
        // use closes the response on every exit, including the early empty-list returns inside the
        // lambda.
        return repository.httpClient.newCall(request).execute().use lambda@{ response ->
            if (!response.isSuccessful) return@lambda emptyList<HomeMetaItem>()
            val body = response.body ?: return@lambda emptyList<HomeMetaItem>()
            val bodyText = body.string() ?: return@lambda emptyList<HomeMetaItem>()
            val json = JSONObject(bodyText)
            val items = json.optJSONArray("results") ?: return@lambda emptyList<HomeMetaItem>()

            // Entries that are not objects are skipped, and so are entries without a non-zero id,
            // so the list can be shorter than results.length().
            val mapped = buildList(items.length()) { for (index in 0 until items.length()) {
                val item = items.optJSONObject(index) ?: continue
                val tmdbId = item.optInt("id", 0)
                if (tmdbId == 0) continue
                
                // Paths that TmdbUtils.isUsableValue rejects become null, and only accepted paths
                // get the image base prefix: w500 for posters, w780 for backdrops.
                val posterPath = item.optString("poster_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                val posterUrl = posterPath?.let { "https://image.tmdb.org/t/p/w500" + it }
                val backdropPath = item.optString("backdrop_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                val backdropUrl = backdropPath?.let { "https://image.tmdb.org/t/p/w780" + it }
                // A full first_air_date gives its first four characters as the year. An empty
                // value, a value shorter than four characters, or one that does not start with a
                // digit gives "".
                val year = item.optString("first_air_date", "").take(4).takeIf { it.length == 4 && it[0].isDigit() } ?: ""
                
                // If there is no usable backdrop, the poster URL is used as the backdrop, so both
                // are null only when neither path was usable. The certificate is normalized from
                // an empty string because none is read from the item.
                add(HomeMetaItem(
                    id = tmdbId.toString(),
                    tmdbId = tmdbId,
                    type = "tv",
                    title = item.optString("name"),
                    overview = item.optString("overview"),
                    year = year,
                    rating = item.optDouble("vote_average", 0.0),
                    posterUrl = posterUrl,
                    backdropUrl = backdropUrl ?: posterUrl,
                    null,
                    certificate = SyncUtils2.normalizeCertificate(""),
                    0,
                    "",
                    originCountries = item.parseOriginCountries(),
                    originalLanguage = item.originalLanguageLower()
                ))
            } }
            // Unlike the similar-titles list, discover results pass through distinctItems (the
            // same de-duplication as the movie discover list) before being returned.
            MediaUtils.distinctItems(mapped)
        }
    }
}
