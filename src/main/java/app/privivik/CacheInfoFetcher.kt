/*
 * Checks which hashes are cached and reports one CachedLinkResult per cached hash, in input order.
 * Each hash is matched to the response array element at the same index. Its files are turned into
 * PrivivikFileRow paths and narrowed to video files when any exist. A best file is then chosen,
 * either by findBestMatch or by largest size. A failed request yields an empty list.
 */
package app.privivik

import app.media.match.TitleMatcher.buildMagnetLink
import app.media.match.TitleMatcher.findBestMatch
import app.media.match.TitleMatcher.isMeaningful
import app.media.match.TitleMatcher.isVideoFile
import app.model.CachedFile
import app.model.CachedLinkResult
import app.scrape.ErrorTrackingHttpClient

/**
 * Privivik cache probe. Sends the hashes as magnet links, keeps the entries marked "cached"
 * and picks the best file of each.
 */
internal class CacheInfoFetcher(
    private val token: String,
    private val config: ErrorTrackingHttpClient,
    private val matchById: Boolean,
    private val fileNames: Map<String, String?>,
    private val minSize: Int?,
    private val maxSize: Int?,
) {
    // ── Cache check ───────────────────────────────────────────────────────────────

    suspend fun fetch(hashes: List<String>): List<CachedLinkResult> {
        // Send magnet links built from the hashes
        val magnets = hashes.map { buildMagnetLink(it) }
        val body = mapOf(
            "urls"         to magnets,
            "includeFiles" to true,
        )
        // A null response from requestApi ends the check with no results.
        val resp = requestApi(
            url = "https://privivik.com/api/cache/info",
            method = "POST",
            token = token,
            body = body,
            httpClient = config,
        ) ?: return emptyList()

        val arr = parseJsonArray(resp.body)
        val result = mutableListOf<CachedLinkResult>()

        for ((i, hash) in hashes.withIndex()) {
            // A missing or non-object element at this index skips the hash.
            val item = arr.getOrNull(i) as? Map<*, *> ?: continue
            // Only the Boolean true counts, so an absent flag or the string "true" skips the hash.
            if (item["cached"] != true) continue

            val files = (item["files"] as? List<Map<String, Any?>>) ?: emptyList()
            val fileRows = files.map { PrivivikFileRow(it, buildPath(it)) }
            val videoFiles = fileRows.filter { isVideoFile(it.path) }
            // When no file has a video path, every file becomes a candidate.
            val candidates = videoFiles.ifEmpty { fileRows }

            val best = if (matchById) {
                // In this mode minSize and maxSize must be non-null. The expected name from
                // fileNames may be null.
                findBestMatch(candidates, minSize!!, maxSize!!, fileNames[hash], { it.path }) { it.size() }
                    ?: continue // Cached but no matching file
            } else {
                // Pick the largest candidate and keep it only if it is a video file
                var bestFile: PrivivikFileRow? = null
                // Starting at 0 with a strict greater-than means zero-size files are never picked,
                // and ties keep the earlier file. For sizes 0, 5, 5 the second file wins.
                var bestSize = 0L
                for (f in candidates) {
                    val s = f.size()
                    if (s > bestSize) {
                        bestSize = s
                        bestFile = f
                    }
                }
                // A largest file that is not a video gives a null best. The hash is still
                // reported, with filesize 0 and no filename.
                bestFile?.takeIf { isVideoFile(it.path) }
            }

            // Derive clean filename from best candidate path
            val betterFilename = best?.let { filenameOf(it.path).takeIf { isMeaningful(it) } }

            // The file list and torrentSize cover every row, not just the candidates.
            val cachedFiles = fileRows.map { f ->
                CachedFile(name = f.path, size = f.size())
            }
            result.add(
                CachedLinkResult(
                    hash = hash,
                    linkType = "privivik",
                    files = cachedFiles,
                    filename = betterFilename,
                    filesize = best?.size() ?: 0L,
                    torrentSize = cachedFiles.sumOf { it.size },
                )
            )
        }
        return result
    }
}
