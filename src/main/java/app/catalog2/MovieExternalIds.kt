/*
 * Loads one TMDB movie with its external ids appended to the same response, and reduces it to a
 * MovieBridgeMeta holding a title, an IMDb id and a release year. runCatching turns any exception
 * from the call or the JSON parsing into null. A non-positive id and an unsuccessful response also
 * give null.
 */
package app.catalog2

import app.tmdb.EntryMapLoader
import okhttp3.Request
import org.json.JSONObject

class MovieExternalIds (
    private val movieId: Int,
    private val api: TraktCatalogClient,
) {
    suspend fun invoke(): MovieBridgeMeta? {
        if (movieId <= 0) return null

        val url = "https://api.themoviedb.org/3/movie/${movieId}?api_key=YOUR_TMDB_API_KEY&append_to_response=external_ids&language=en"

        return runCatching {
            api.httpClient.newCall(
                Request.Builder()
                    .url(url)
                    .addHeader("Accept", "application/json")
                    .build(),
            ).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body?.string() ?: return null
                val json = JSONObject(body)

                // A blank title becomes "Movie". The year must be four digits, so "1999-10-15"
                // gives 1999 and "" gives null.
                val title = json.optString("title", "").trim().ifEmpty { "Movie" }
                val year = json.optString("release_date", "").trim().take(4).takeIf {
                    it.length == 4 && it.all { c -> c.isDigit() }
                }?.toIntOrNull()

                val externalIds = json.optJSONObject("external_ids")
                // Only ids starting with tt, in any case, are kept, both here and from the local
                // map.
                var imdbId = externalIds?.optString("imdb_id", "")?.trim()
                    ?.takeIf { it.isNotEmpty() && it.startsWith("tt", ignoreCase = true) }

                // Fall back to the locally mapped id when TMDB has none.
                if (imdbId.isNullOrEmpty()) {
                    imdbId = EntryMapLoader.getEntryTitle(movieId, "movie")
                        ?.trim()
                        ?.takeIf { it.startsWith("tt", ignoreCase = true) }
                }

                MovieBridgeMeta(title = title, imdbId = imdbId, releaseYear = year)
            }
        }.getOrNull()
    }
}
