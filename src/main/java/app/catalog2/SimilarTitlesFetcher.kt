/*
 * Loads one page of TMDB titles similar to a given movie or series and turns them into
 * HomeMetaItem rows. isTV picks the URL path segment and also which JSON fields give the title and
 * date, so one loop handles both media types. A failed status, a missing body or a missing results
 * array gives an empty list. The mapped list is returned as it is, without the de-duplication the
 * discover fetcher applies.
 */
package app.catalog2

import app.json.SyncUtils2
import app.tmdb.originalLanguageLower
import app.tmdb.parseOriginCountries
import com.ralvonia.tv.data.home.HomeMetaItem
import okhttp3.Request
import org.json.JSONObject

class SimilarTitlesFetcher(
    private val tmdbId: Int,
    private val isTV: Boolean,
    private val page: Int,
    private val repository: TraktCatalogClient
) {
    suspend operator fun invoke(): List<HomeMetaItem> {
        // Ids of zero or below return an empty list before any request is built.
        if (tmdbId <= 0) {
            return emptyList()
        }
        val tmdbType = if (isTV) "tv" else "movie"
        // The language and page parameters are set here, unlike in the discover request, which
        // carries only the caller's parameters.
        val url =
            "https://api.themoviedb.org/3/$tmdbType/$tmdbId/similar?api_key=YOUR_TMDB_API_KEY&language=en&page=$page"
        val request = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .build()
        // use closes the response on each return path, including the early empty-list exits.
        return repository.httpClient.newCall(request).execute().use lambda@{ response ->
            if (!response.isSuccessful) {
                return@lambda emptyList<HomeMetaItem>()
            }
            val body = response.body ?: return@lambda emptyList<HomeMetaItem>()
            val bodyText = body.string() ?: return@lambda emptyList<HomeMetaItem>()
            val results = JSONObject(bodyText).optJSONArray("results") ?: return@lambda emptyList<HomeMetaItem>()

            buildList(results.length()) {
                for (index in 0 until results.length()) {
                    val item = results.optJSONObject(index) ?: continue
                    val id = item.optInt("id", 0)
                    // A missing id defaults to 0 and the entry is skipped.
                    if (id == 0) continue

                    val posterPath = item.optString("poster_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                    val posterUrl = posterPath?.let { "https://image.tmdb.org/t/p/w500" + it }
                    val backdropPath = item.optString("backdrop_path", "").takeIf { TmdbUtils.isUsableValue(it) }
                    val backdropUrl = backdropPath?.let { "https://image.tmdb.org/t/p/w780" + it }

                    // Movies take their date from release_date and series from first_air_date. The
                    // four-character check then keeps a leading digit year or gives "".
                    val releaseDate = if (isTV) item.optString("first_air_date", "") else item.optString("release_date", "")
                    val year = releaseDate.take(4).takeIf { it.length == 4 && it[0].isDigit() } ?: ""

                    // The backdrop falls back to the poster URL. The certificate is normalized
                    // from an empty string because no certificate field is read here.
                    add(
                        HomeMetaItem(
                            id = id.toString(),
                            tmdbId = id,
                            type = tmdbType,
                            title = if (isTV) {
                                item.optString("name")
                            } else {
                                item.optString("title")
                            },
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
                        )
                    )
                }
            }
        }
    }
}
