/*
 * Turns one saved history entry into CloudItems by listing its files through exploreCloudFiles. An
 * entry with a blank requestId, or one that lists no files, yields an empty list. Video files are
 * preferred. A single remaining file becomes one root-level file item, while several become
 * children of one folder item whose id is the requestId. The hash taken from originalLink is
 * attached to every item produced.
 */
package app.privivik

import app.media.match.TitleMatcher.isVideoFile
import app.model.CloudItem
import app.model.HttpClient

internal class PrivivikLinkResolver(
    private val token: String,
    private val client: HttpClient,
) {
    // ── Explore a single saved cloud entry into CloudItems ───────────────────
    // history entry: { requestId, fileName, originalLink }
    // Returns: a single file CloudItem or a folder CloudItem

    suspend fun resolve(item: Map<String, Any?>): List<CloudItem> {
        val requestId = item["requestId"]?.toString().orEmpty().trim()
        if (requestId.isEmpty()) return emptyList()
        val originalLink = item["originalLink"]?.toString()
        // Takes the first capture group of btihRegex. It is null when originalLink is absent or
        // does not match.
        val hash = originalLink?.let { btihRegex.find(it)?.groupValues?.getOrNull(1) }
        // A blank name falls back to requestId. It is used as the folder name and as the fallback
        // name of a single file.
        val fileName = item["fileName"]?.toString().orEmpty().trim().ifBlank { requestId }
        val files = exploreCloudFiles(requestId, token, client)

        if (files.isEmpty()) return emptyList()

        // Filter to video files — if none, keep all files
        val videoFiles = files.filter { isVideoFile(buildPath(it)) }
        val effectiveFiles = videoFiles.ifEmpty { files }

        if (effectiveFiles.size == 1) {
            // Single file — surface directly at root level (no subfolder)
            val f          = effectiveFiles.first()
            val fPath      = buildPath(f)
            val fId        = f["id"]?.toString().orEmpty()
            // For requestId "r1" and file id "7" the id is "r1:7". A file without an id reuses
            // "r1".
            val itemId = if (fId.isNotEmpty()) "$requestId:$fId" else requestId
            // Uses the last part of the file path and falls back to the entry name when that part
            // is blank.
            val itemName   = filenameOf(fPath).ifBlank { fileName }
            return listOf(CloudItem(
                id      = itemId,
                provider      = "privivik",
                kind        = "file",
                name        = itemName,
                size   = (f["size"] as? Number)?.toLong(),
                download = f["url"]?.toString(),
                hash        = hash,
                meta        = mapOf(
                    "originalLink" to originalLink,
                    "requestId"    to requestId,
                ),
            ))
        }

        // Multiple files — wrap them in a folder keyed by requestId
        val children  = effectiveFiles.map { f ->
            val entry = toCacheEntry(requestId, f, hash, originalLink)
            // Fields are read from the toCacheEntry map. A missing id or name becomes an empty
            // string, and a missing size or download_link becomes null.
            CloudItem(
                id      = entry["id"]?.toString().orEmpty(),
                provider      = "privivik",
                kind        = "file",
                name        = entry["name"]?.toString().orEmpty(),
                size   = (entry["size"] as? Number)?.toLong(),
                download = entry["download_link"]?.toString(),
                hash        = hash,
                meta        = mapOf(
                    "originalLink" to originalLink,
                    "requestId"    to requestId,
                    "fileId"       to f["id"]?.toString(),
                ),
            )
        }

        return listOf(CloudItem(
            id   = requestId,
            provider   = "privivik",
            kind     = "folder",
            name     = fileName,
            hash     = hash,
            items = children,
            meta     = mapOf(
                "originalLink" to originalLink,
                "requestId"    to requestId,
            ),
        ))
    }
}
