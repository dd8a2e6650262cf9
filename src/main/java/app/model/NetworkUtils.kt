/*
 * Reads HTTP response bodies under a size cap and rewrites http links to https, for a single URL,
 * a CloudItem tree or a DownloadLinkResult with its file list.
 */
package app.model

import okhttp3.ResponseBody
import java.io.IOException

internal val adultKeywords = arrayOf("xxx", "adult", "porn", "hardcore")

// Upper bound on how much of a response body is read
private const val MAX_RESPONSE_BODY_BYTES = 16L * 1024 * 1024 // 16 MB

internal fun readBodyLimited(body: ResponseBody): String {
    val source = body.source()
    // request(N + 1) is true only when more than the cap is available, so a body of exactly 16 MB
    // passes; when it is false, the buffer already holds the whole body.
    if (source.request(MAX_RESPONSE_BODY_BYTES + 1)) {
        body.close()
        throw IOException("Response body exceeds $MAX_RESPONSE_BODY_BYTES bytes")
    }
    return source.buffer.readString(Charsets.UTF_8)
}

// Upgrades "http://" URLs to "https://"; any other value is returned as given.
internal fun normalizeUrl(s: String?): String? {
    if (s.isNullOrBlank()) return s
    val trimmed = s.trim()
    if (trimmed.length < 8) return s
    return if (trimmed.startsWith("http://", ignoreCase = true)) {
        "https://${trimmed.substring(7)}"
    } else {
        s
    }
}

internal fun normalizeStream(item: CloudItem): CloudItem = item.copy(download = normalizeUrl(item.download), items = item.items?.map { normalizeStream(it as CloudItem) })

internal fun normalizeItem(result: DownloadLinkResult) =
    result.copy(
        download = normalizeUrl(result.download),
        allFiles = ArrayList(result.allFiles.map { it as DownloadLink }.map { link -> DownloadLink(link.file, link.fileSize, normalizeUrl(link.downloadLink) ?: link.downloadLink) })
    )
