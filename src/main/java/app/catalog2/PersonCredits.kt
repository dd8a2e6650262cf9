/*
 * Lists one TMDB person's released movie or TV credits, newest first. When job is set it reads the
 * crew array and keeps only rows whose job matches exactly; otherwise it reads cast. Rows become
 * items through the client's movieMetaFromJson or showMetaFromJson, are deduplicated by type and
 * id, then sorted and capped.
 */
package app.catalog2

import com.ralvonia.tv.data.home.HomeMetaItem
import okhttp3.Request
import org.json.JSONObject
import java.time.LocalDate

class PersonCredits (
    private val personId: Int,
    private val isMovie: Boolean,
    private val api: TraktCatalogClient,
    private val job: String?,
) {
    suspend fun invoke(): List<HomeMetaItem> {
        if (personId <= 0) return emptyList()

        val endpoint = if (isMovie) "movie_credits" else "tv_credits"
        val url = "https://api.themoviedb.org/3/person/$personId/$endpoint?api_key=YOUR_TMDB_API_KEY&language=en&include_adult=false"

        return api.httpClient.newCall(
            Request.Builder()
                .url(url)
                .addHeader("Accept", "application/json")
                .build(),
        ).execute().use { response ->
            if (!response.isSuccessful) return emptyList()

            // An unsuccessful response, a missing body or a missing array each give an empty list.
            val body = response.body?.string() ?: return emptyList()
            val json = JSONObject(body)
            val results = (if (job != null) json.optJSONArray("crew") else json.optJSONArray("cast"))
                ?: return emptyList()

            // Only credits already released as of today are kept.
            val today = LocalDate.now().toString()
            val byKey = linkedMapOf<String, Pair<String, HomeMetaItem>>()
            for (i in 0 until results.length()) {
                val row = results.optJSONObject(i) ?: continue
                if (job != null && row.optString("job") != job) continue

                val date = if (isMovie) row.optString("release_date", "") else row.optString("first_air_date", "")
                // Dates compare as ISO strings, so "2023-05-01" > "2022-12-31" holds lexically.
                // Shorter or empty dates are dropped.
                if (date.length < 10 || date > today) continue

                val meta = if (isMovie) api.movieMetaFromJson(row) else api.showMetaFromJson(row)
                // A repeated key keeps its first position in the map but takes the later row's
                // date and item.
                if (meta != null) byKey["${meta.type}-${meta.tmdbId}"] = date to meta
            }

            // Sorted on the date-meta pairs, newest date first (R8 had merged this comparator into
            // SortComparator's case 6), then capped at 80 items.
            byKey.values
                .sortedWith(compareByDescending { it.first })
                .map { it.second }
                .take(80)
        }
    }
}
