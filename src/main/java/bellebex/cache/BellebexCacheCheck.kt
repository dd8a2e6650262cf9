/*
 * Checks which torrent hashes are already cached on Premiumize or TorBox, using the
 * BellebexHelpers JSON getters over the given ErrorTrackingHttpClient. checkPremiumize sends every
 * hash in one GET request and reads the reply's parallel arrays by position, returning a
 * CachedLinkResult only for hashes marked cached. checkTorbox sends the hashes comma-joined and
 * returns the reply's "data" map unparsed for the caller. Neither method keeps state between
 * calls.
 */
package bellebex.cache

import app.bellebex.BellebexHelpers
import app.media.match.EpisodeParser
import app.media.match.EpisodeParser2
import app.media.match.TitleMatcher
import app.model.CachedLinkResult
import app.scrape.ErrorTrackingHttpClient
import java.net.URLEncoder

object BellebexCacheCheck {
    suspend fun checkPremiumize(apiKey: String, hashes: List<String>, httpClient: ErrorTrackingHttpClient): List<CachedLinkResult> {
        // Each hash becomes its own "hash[]=" pair, so ["a","b"] gives "hash[]=a&hash[]=b"; the
        // hashes are not URL-encoded, only apiKey is.
        val hashParams = hashes.joinToString("&") { "hash[]=${it}" }
        val url = "https://www.premiumize.me/api/cache/check?$hashParams&apikey=${URLEncoder.encode(apiKey, "UTF-8")}"
        val response =
            BellebexHelpers.getPremiumizeJson(url, emptyMap(), httpClient)
                as Map<*, *>?
                ?: return emptyList()
        // A missing or non-"success" status gives an empty list, as does a null reply from the
        // helper.
        if (response.get("status") != "success") return emptyList()

        // The response holds arrays indexed like the requested hashes.
        val cached = response.get("response") as? List<*> ?: emptyList<Any?>()
        val filenames = response.get("filename") as? List<*> ?: emptyList<Any?>()
        val filesizes = response.get("filesize") as? List<*> ?: emptyList<Any?>()

        // Position i links each hash to its entries in the three arrays; if an array is shorter,
        // getOrNull yields null, so that hash is treated as not cached, unnamed or of size 0.
        return hashes.mapIndexedNotNull { i: Int, hash: String ->
            val isCached =
                when (val v = cached.getOrNull(i)) {
                    is Boolean -> v
                    is Number -> v.toInt() != 0
                    is String -> v.equals("true", ignoreCase = true) || v == "1"
                    else -> false
                }
            if (!isCached) return@mapIndexedNotNull null
            // A name that fails isValidFileName becomes null, which also makes isPack false.
            val filename = filenames.getOrNull(i)?.toString()?.takeIf { name: String -> TitleMatcher.isValidFileName(name) }
            val size =
                when (val s = filesizes.getOrNull(i)) {
                    is Number -> s.toLong()
                    is String -> s.toLongOrNull() ?: 0L
                    else -> 0L
                }
            // A pack is a filename that matches seasonEpisodeRegex, yet EpisodeParser2 finds no
            // single episode and seasonEpisodeRangeRegex finds no range.
            val isPack =
                filename != null &&
                    !filename.isBlank() &&
                    EpisodeParser.seasonEpisodeRegex.containsMatchIn(filename) &&
                    EpisodeParser2.parse(filename).episode == null &&
                    EpisodeParser.seasonEpisodeRangeRegex.find(filename) == null
            // A pack gets filesize 0 while torrentSize keeps the reported size; for other files
            // both fields hold the same size.
            CachedLinkResult(
                hash = hash,
                linkType = "premiumize",
                filename = filename,
                filesize = if (isPack) 0L else size,
                torrentSize = size,
            )
        }
    }

    // Returns the "data" object of the response, or an empty map when it is missing.
    suspend fun checkTorbox(apiKey: String, hashes: List<String>, httpClient: ErrorTrackingHttpClient): Map<*, *> {
        // All hashes go into a single comma-separated "hash" value, unlike Premiumize's repeated
        // keys.
        val params =
            mapOf(
                "hash" to hashes.joinToString(","),
                "format" to "object",
                "list_files" to "true",
            )
        // The key is sent as a Bearer header rather than in the query; a "data" value that is not
        // a map also gives an empty map.
        val response =
            BellebexHelpers.getTorboxJson(
                "https://api.torbox.app/v1/api/torrents/checkcached",
                params,
                mapOf("Authorization" to "Bearer $apiKey"),
                httpClient,
            ) as Map<*, *>?
        return (response ?: emptyMap<Any?, Any?>()).get("data") as? Map<*, *> ?: emptyMap<Any?, Any?>()
    }
}
