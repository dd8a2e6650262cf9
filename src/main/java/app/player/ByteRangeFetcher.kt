/*
 * Reads up to maxBytes from an HTTP response body, but only when the response status and headers
 * match the requested start offset. The buffer is filled until it is full or the stream ends.
 */
package app.player

import okhttp3.Response

class ByteRangeFetcher(
    val url: String,
    val cacheKey: String?,
) {
    fun readRange(response: Response, rangeStart: Long, maxBytes: Int): ByteArray? {
        val code = response.code
        // A full response only fits a read from offset 0; a partial one must start at the requested offset.
        when (code) {
            200 -> if (rangeStart != 0L) return null
            206 -> {
                val contentRange = response.header("Content-Range")
                // For example, rangeStart 500 needs a header beginning "bytes 500-"; a missing
                // header counts as empty and is rejected.
                if (!(contentRange ?: "").startsWith("bytes $rangeStart-", ignoreCase = false)) return null
            }
            else -> return null
        }
        val body = response.body ?: return null
        val buffer = ByteArray(maxBytes)
        var total = 0
        body.byteStream().use { input ->
            while (total < maxBytes) {
                val read = input.read(buffer, total, maxBytes - total)
                if (read < 0) break
                total += read
            }
        }
        if (total <= 0) return null
        // A short body, say 1000 of 4096 bytes, is trimmed to 1000 by copyOf.
        return if (total == maxBytes) buffer else buffer.copyOf(total)
    }
}
