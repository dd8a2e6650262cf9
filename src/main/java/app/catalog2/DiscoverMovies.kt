/*
 * Fetches one page of TMDB movie discovery results for a caller-supplied filter string and turns
 * each result row into a HomeMetaItem. invoke strips a leading discover/movie path from the query,
 * runs it through TmdbUtils.filterQueryCertification when encodeQuery is set, and appends it with
 * the page to the request URL. The response is closed by use, each row is mapped on its own, and
 * MediaUtils.distinctItems runs on the finished list.
 */
package app.catalog2

import com.ralvonia.tv.data.home.HomeMetaItem
import app.json.MediaUtils
import app.json.SyncUtils2
import okhttp3.Request
import org.json.JSONObject

class DiscoverMovies (
    private val page: Int,
    private val query: String,
    private val encodeQuery: Boolean,
    private val api: TraktCatalogClient,
) {
    suspend fun invoke(): List<HomeMetaItem> {
        // Only one of the two prefixes is removed. For example, "discover/movie?with_genres=18"
        // leaves "with_genres=18", which is then joined after the api_key parameter with &.
        var safePage = query
        if (safePage.startsWith("discover/movie?")) {
            safePage = safePage.removePrefix("discover/movie?")
        } else if (safePage.startsWith("discover/movie&")) {
            safePage = safePage.removePrefix("discover/movie&")
        }
        val filteredQuery = if (encodeQuery) {
            TmdbUtils.filterQueryCertification(safePage, isMovie = true)
        } else {
            safePage
        }

        val url = "https://api.themoviedb.org/3/discover/movie?api_key=YOUR_TMDB_API_KEY&${ TmdbUtils.withPageParam(page, filteredQuery)}"

        return api.httpClient.newCall(
            Request.Builder()
                .url(url)
                .addHeader("Accept", "application/json")
                .build(),
        ).execute().use { response ->
            if (!response.isSuccessful) return emptyList()
            // A failed status, a missing body or a body without a results array each yield an
            // empty list. A body that is not valid JSON makes the JSONObject constructor throw out
            // of invoke.
            val body = response.body?.string() ?: return emptyList()
            val results = JSONObject(body).optJSONArray("results") ?: return emptyList()

            val items = ArrayList<HomeMetaItem>(results.length())
            for (i in 0 until results.length()) {
                val row = results.optJSONObject(i) ?: continue
                // Rows whose id is missing or 0 are skipped, because the id also becomes the
                // item's string id.
                val tmdbId = row.optInt("id", 0)
                if (tmdbId == 0) continue

                val poster = row.optString("poster_path", "").let {
                    if (TmdbUtils.isUsableValue(it)) "https://image.tmdb.org/t/p/w500$it" else null
                }
                val backdrop = row.optString("backdrop_path", "").let {
                    if (TmdbUtils.isUsableValue(it)) "https://image.tmdb.org/t/p/w780$it" else null
                }
                // For "2019-07-02" this gives "2019". An empty or short date gives null, which
                // becomes an empty year below.
                val year = row.optString("release_date", "").take(4).takeIf { it.length == 4 && it[0].isDigit() }

                items.add(
                    HomeMetaItem(
                        id = tmdbId.toString(),
                        tmdbId = tmdbId,
                        type = "movie",
                        title = row.optString("title"),
                        overview = row.optString("overview"),
                        year = year ?: "",
                        rating = row.optDouble("vote_average", 0.0),
                        posterUrl = poster,
                        backdropUrl = backdrop ?: poster,
                        logoUrl = null,
                        primaryGenre = SyncUtils2.normalizeNullString(""),
                        runTimeMinutes = 0,
                        certificate = "",
                        originCountries = SyncUtils2.parseOriginCountries(row),
                        originalLanguage = SyncUtils2.originalLanguageLower(row),
                    ),
                )
            }
            MediaUtils.distinctItems(items)
        }
    }
}
