/*
 * Converts a JSON array of catalog entries into HomeMetaItem values, keeping only movie or tv
 * entries that have a positive tmdbId. The items then pass through key-based de-duplication and
 * optional certification, rating and year filters. A final shuffle applies when the sort order is
 * random. MetaFlow runs it once on cached JSON and again on refreshed JSON.
 */
package app.catalog2

import app.json.MediaUtils
import app.json.SyncUtils2
import com.ralvonia.tv.data.home.HomeMetaItem

/** Parses a JSON array string into a list of HomeMetaItems with optional filtering and shuffling. */
class MetaListParser(
    private val repository: TraktCatalogClient,
    private val json: String,
    private val filterAvailable: Boolean,
    private val filterRatingMinPercent: Int?,
    private val filterMinYear: Int?,
    private val sortOrder: String
) {
    suspend fun parse(): List<HomeMetaItem> {
        // Malformed or non-array JSON becomes an empty array, so the result is an empty list
        // rather than an exception.
        val arr = runCatching { org.json.JSONArray(json) }.getOrNull() ?: org.json.JSONArray()
        val parsed = mutableListOf<HomeMetaItem>()

        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            val id = obj.optString("id")
            // A missing or blank type defaults to movie, and values are lowercased, so "TV"
            // matches while any other type is skipped below.
            val typeRaw = obj.optString("type", "movie").lowercase().ifBlank { "movie" }
            val tmdbIdFromJson = obj.optInt("tmdbId", 0)

            if (typeRaw == "movie" || typeRaw == "tv") {
                val tmdbId = if (tmdbIdFromJson > 0) tmdbIdFromJson else 0
                // Entries whose tmdbId is missing, 0 or negative are dropped.
                if (tmdbId <= 0) continue

                // A blank id falls back to the tmdbId text, for example 550 becomes "550".
                val contentId = id.ifBlank { tmdbId.toString() }
                // A blank year string falls back to the integer reading, and a non-positive number
                // leaves the year empty.
                val year = obj.optString("year", "").ifBlank { obj.optInt("year", 0).takeIf { it > 0 }?.toString() ?: "" }
                val title = obj.optString("title")
                val plot = obj.optString("overview")
                val rating = obj.optDouble("rating", 0.0)
                val poster = obj.optString("posterUrl").ifBlank { null }
                val backdrop = obj.optString("backdropUrl").ifBlank { null }
                val logo = obj.optString("logoUrl").ifBlank { null }
                val certificate = obj.optString("certificate", "").trim()
                val runtimeMinutes = obj.optInt("runTimeMinutes", 0)
                val primaryGenre = obj.optString("primaryGenre")
                val secondaryGenre = obj.optString("secondaryGenre")
                val countryCodes = app.home.parseCountryCodesLenient(obj.optJSONArray("originCountries"))
                val origLang = obj.optString("originalLanguage", "").trim().lowercase()

                parsed +=
                    HomeMetaItem(
                        contentId, tmdbId, typeRaw,
                        title, plot, year, rating,
                        poster, backdrop, logo,
                        SyncUtils2.normalizeNullString(certificate),
                        runtimeMinutes, primaryGenre,
                        secondaryGenre, countryCodes,
                        origLang
                    )
            }
        }

        val uniqueItems = MediaUtils.distinctByKey(parsed)
        // Zero or negative thresholds count as no filter, so 0 percent turns rating filtering off.
        val minRating = filterRatingMinPercent?.takeIf { it > 0 }
        val minYear = filterMinYear?.takeIf { it > 0 }

        // When no criterion is active, filtering is skipped and the de-duplicated list is returned
        // as is.
        val withMeta = if (filterAvailable || minRating != null || minYear != null) {
            uniqueItems.filter { item ->
                if (filterAvailable && !TmdbUtils.isAllowedCertification(item)) return@filter false
                if (minRating != null && !MediaUtils.ratingAtLeast(item, minRating)) return@filter false
                if (minYear != null && !MediaUtils.yearAtLeast(item, minYear)) return@filter false
                true
            }
        } else uniqueItems

        // Matching "random" ignores case. The shuffle needs at least two items and works on a
        // fresh ArrayList, so the de-duplicated list is never reordered.
        return if (sortOrder.equals("random", ignoreCase = true) && withMeta.size >= 2) {
            ArrayList(withMeta).apply { repository.shuffleInPlace(this) }
        } else withMeta
    }
}
