/*
 * Stateless helpers for catalog requests. They pull a logo URL from TMDB details JSON and decide
 * from pagination headers or item counts whether another page exists. They also drop duplicate and
 * unwanted items from a list page, and rewrite query strings for page and certification
 * parameters. The only shared state is the two fixed certification sets, which the page filter
 * reads through isAllowedCertification.
 */
package app.catalog2

import app.json.MediaUtils
import com.ralvonia.tv.data.home.HomeMetaItem
import okhttp3.Response
import org.json.JSONObject
import java.util.regex.Pattern

object TmdbUtils {
    private val movieCertifications = setOf("g", "pg", "pg-13")
    private val tvCertifications = setOf("tv-y", "tv-y7", "tv-g", "tv-pg")

    /**
     * Picks the first logo whose file_path is usable and not an SVG, and prefixes it with the w500
     * image base. Returns null when images or logos are absent or when no logo qualifies.
     */
    internal fun findLogoUrl(details: JSONObject): String? =
        details.optJSONObject("images")
            ?.optJSONArray("logos")
            ?.let { logos ->
                (0 until logos.length()).firstNotNullOfOrNull { i ->
                    logos.optJSONObject(i)?.optString("file_path", "")?.takeIf(::isUsableValue)
                        ?.takeUnless { it.endsWith(".svg", ignoreCase = true) }
                        ?.let { "https://image.tmdb.org/t/p/w500$it" }
                }
            }

    internal fun hasMorePages(
        response: Response,
        itemsPerPage: Int,
        fetchedItemCount: Int,
    ): Boolean {
        val currentPage = response.header("X-Pagination-Page")?.toIntOrNull()
        val totalPages = response.header("X-Pagination-Page-Count")?.toIntOrNull()
        return when {
            // The headers decide when both parse and the page count is positive: page 2 of 5 gives
            // true, and page 5 of 5 gives false. A page count of 0 falls through to the item-count
            // checks.
            currentPage != null && totalPages != null && totalPages > 0 -> currentPage < totalPages
            // Without usable pagination headers, an empty or short page is taken as the last one.
            fetchedItemCount == 0 || fetchedItemCount < itemsPerPage -> false
            else -> true
        }
    }

    internal fun isAllowedCertification(item: HomeMetaItem): Boolean {
        val certification = item.certificate.trim().lowercase()
        // A blank certificate never passes, whatever the type.
        if (certification.isEmpty()) {
            return false
        }
        // Only a type equal to "movie", ignoring case, uses the movie set; every other type is
        // checked against the TV ratings. So " PG-13 " passes for a movie but not for a series.
        val allowedCertifications = if (item.type.equals("movie", ignoreCase = true)) {
            movieCertifications
        } else {
            tvCertifications
        }
        return certification in allowedCertifications
    }

    // Filtering happens after de-duplication.
    internal fun filterPage(
        page: TraktListPage,
        applyCertificationFilter: Boolean,
        minimumRating: Int?,
        minimumYear: Int?,
    ): TraktListPage {
        val uniqueItems = MediaUtils.distinctByKey(page.items)
        // The identity check keeps the original page object when de-duplication removed nothing.
        val items = if (uniqueItems !== page.items) page.copy(items = uniqueItems) else page
        // Zero or negative minimums count as unset.
        val rating = minimumRating?.takeIf { it > 0 }
        val year = minimumYear?.takeIf { it > 0 }
        if (!applyCertificationFilter && rating == null && year == null) {
            return items
        }
        val filtered = uniqueItems.filter { item ->
            if (applyCertificationFilter && !isAllowedCertification(item)) {
                return@filter false
            }
            if (rating != null && !MediaUtils.ratingAtLeast(item, rating)) {
                return@filter false
            }
            if (year != null && !MediaUtils.yearAtLeast(item, year)) {
                return@filter false
            }
            return@filter true
        }
        // Returns the same page instance when no item was removed, which avoids a copy.
        return if (filtered.size == uniqueItems.size) items else items.copy(items = filtered)
    }

    internal fun withPageParam(
        page: Int,
        query: String,
    ): String {
        val url = query.trim()
        val pagePattern = Pattern.compile("[?&]page=\\d+")
        val matcher = pagePattern.matcher(url)
        return if (matcher.find()) {
            // Every page=N that follows ? or & is rewritten; with page 3, "?sort=x&page=2" becomes
            // "?sort=x&page=3".
            Regex("([?&])page=\\d+").replace(url) { match -> "${match.groupValues[1]}page=$page" }
        } else {
            when {
                url.isEmpty() -> "page=$page"
                // Otherwise the parameter is appended with exactly one separator, so "a=1" becomes
                // "a=1&page=3".
                url.endsWith('&') -> "${url}page=$page"
                else -> "$url&page=$page"
            }
        }
    }

    /** The TMDB details URL of a movie or tv ([type]) record. */
    internal fun detailsUrl(type: String, id: Int): String =
        ItemResolver.buildUrl("https://api.themoviedb.org/3/", ItemResolver.pathFor(id, "$type/"), "?api_key=YOUR_TMDB_API_KEY")

    /**
     * The literal text "null" is treated like a blank value.
     */
    internal fun isUsableValue(value: String): Boolean = !value.isBlank() && value != "null"

    internal fun filterQueryCertification(
        queryRaw: String,
        isMovie: Boolean,
    ): String {
        val rating = if (isMovie) "PG-13" else "TV-PG"
        // Splits on &, dropping empty pieces and any certification key. For a movie,
        // "with_genres=16&certification=R" becomes
        // "with_genres=16&certification_country=US&certification.lte=PG-13".
        val params = queryRaw.split('&')
            .filter(String::isNotBlank)
            .filter { param ->
                val key = param.substringBefore('=').trim()
                !key.equals("certification_country", ignoreCase = true)
                    && !key.equals("certification", ignoreCase = true)
                    && !key.startsWith("certification.", ignoreCase = true)
            }
        // Any existing certification parameters are replaced by a US maximum certification.
        val certification = "certification_country=US&certification.lte=$rating"
        return if (params.isEmpty()) certification else buildString {
            append(params.joinToString("&"))
            append('&')
            append(certification)
        }
    }
}
