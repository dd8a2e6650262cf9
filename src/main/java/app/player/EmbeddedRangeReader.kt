/*
 * Reads parts of a remote EBML file with HTTP Range requests and walks its SeekHead entries to map
 * element ids to absolute byte offsets. fetchRange is the only network path. It applies per-reader
 * limits on bytes and requests, plus a heap check, before it enqueues an OkHttp call that is tied
 * to coroutine cancellation. readElement parses one element header at an offset and fetches the
 * rest of the element if it runs past the bytes it has. indexSeekHead starts from the SeekHead
 * offset already in the map and adds every newly found id, following further SeekHeads. The
 * counters add up across calls, so one instance caps all of its reads together.
 */
package app.player

import android.util.Log
import app.collections.ByteArrays
import app.network.HttpClientProvider
import app.tmdb.CallCanceller
import java.util.ArrayDeque
import java.util.HashMap
import java.util.HashSet
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request

private const val EBML_SEEK_HEAD_ID = 290298740L
private const val EBML_SEEK_ID = 19899L
private const val EBML_SEEK_ITEM_ID = 21419L
private const val EBML_SEEK_POSITION_ID = 21420L

/** The app's shared OkHttp client, used for the range reads. */
private val sharedClient get() = HttpClientProvider.client.value

class EmbeddedRangeReader(val source: ByteRangeFetcher) {
    /**
     * When set, readElement treats offsets as indexes into this array and does not fetch.
     */
    var buffer: ByteArray? = null
    var totalBytes = 0
    /**
     * Counts attempts, not successes: it is incremented before the size and heap checks, so
     * rejected reads still use up a slot.
     */
    var requestCount = 0

    suspend fun fetchRange(offset: Long, length: Int): ByteArray? {
        coroutineContext.ensureActive()
        if (length <= 0 || offset < 0L) return null
        // Total budget of 4,194,304 bytes per reader; with 4,100,000 bytes already read, a further
        // 131,072-byte request is refused.
        if (totalBytes + length > 4_194_304) return null
        // No more than 8 counted requests per reader.
        if (requestCount >= 8) return null
        requestCount++
        if (length <= 0 || length > 2_097_216) return null
        // Reads over 64 KiB need free heap above length plus 8 MiB; a 131,072-byte read needs more
        // than 8,519,680 bytes available.
        if (length > 65_536) {
            val runtime = Runtime.getRuntime()
            val usedHeapBytes = runtime.totalMemory() - runtime.freeMemory()
            val availableHeapBytes = runtime.maxMemory() - usedHeapBytes
            if (availableHeapBytes <= length + 8 * 1024 * 1024L) {
                Log.i("EmbeddedSubSync", "skip range read, low free heap bytes=$length")
                return null
            }
        }
        return suspendCancellableCoroutine<ByteArray?> { cont ->
            val request = Request.Builder()
                .url(source.url)
                .header("Range", "bytes=" + offset + "-" + (offset + length - 1L))
                .header("Accept-Encoding", "identity")
                .header("User-Agent", source.cacheKey.orEmpty())
                .build()
            val call = sharedClient.newCall(request)
            // Registered as the coroutine's cancellation handler, holding the in-flight call.
            cont.invokeOnCancellation(CallCanceller(call, 1))
            // The value the coroutine resumes with is returned, and only a non-null array is added
            // to totalBytes.
            call.enqueue(ByteRangeCallback(cont, source, offset, length))
        }?.also { totalBytes += it.size }
    }

    suspend fun readElement(offset: Long?, id: Long): ByteArray? {
        if (offset == null || offset < 0L) return null
        val cached = buffer
        val data: ByteArray
        val start: Int

        // The buffer is used only when at least 12 bytes lie past offset. Otherwise a 131,072-byte
        // range is read starting at offset, so start is 0.
        if (cached != null && offset + 12 <= cached.size) {
            data = cached
            start = offset.toInt()
        } else {
            data = fetchRange(offset, 131_072) ?: return null
            start = 0
        }

        val header = PlaybackPosition()
        if (!EbmlParser.readElement(data, start, header)) return null
        // The parsed positionMs must equal the wanted id, and lastSeenMs must lie in 1..2,097,152.
        if (header.positionMs != id) return null
        if (header.lastSeenMs <= 0L || header.lastSeenMs > 2_097_152L) return null

        // Header length plus lastSeenMs: with start 0, index 12 and lastSeenMs 500, totalSize is
        // 512.
        val totalSize = (header.index - start) + header.lastSeenMs.toInt()
        val available = data.size - start
        if (totalSize <= available) {
            return when {
                // An exact whole-array match is returned as is; any other span is copied out.
                start == 0 && totalSize == data.size -> data
                else -> ByteArrays.copyRange(data, start, start + totalSize)
            }
        }

        // Example: with 131,072 bytes available and a totalSize of 200,000, the remaining 68,928
        // bytes are fetched from offset + 131,072, and a short reply gives null.
        val result = ByteArray(totalSize)
        System.arraycopy(data, start, result, 0, available)
        val extra = fetchRange(offset + available, totalSize - available) ?: return null
        if (extra.size != totalSize - available) return null
        System.arraycopy(extra, 0, result, available, extra.size)
        return result
    }

    /**
     * The visited set stops loops, and at most 3 distinct SeekHead offsets are parsed. Each entry
     * stores segmentOffset + position under its id, and the first offset stored for an id is kept.
     */
    suspend fun indexSeekHead(segmentOffset: Long, elementOffsets: HashMap<Long, Long>) {
        val queue = ArrayDeque<Long>()
        elementOffsets[EBML_SEEK_HEAD_ID]?.let { queue.addLast(it) }

        val visited = HashSet<Long>()
        var scanned = 0

        while (queue.isNotEmpty() && scanned < 3) {
            val nextRelative = queue.removeFirst()
            if (!visited.add(nextRelative)) continue
            scanned++

            val data = readElement(nextRelative, EBML_SEEK_HEAD_ID) ?: continue
            val seekHead = PlaybackPosition()
            if (!EbmlParser.readElement(data, 0, seekHead) || seekHead.positionMs != EBML_SEEK_HEAD_ID) continue

            val seekHeadEnd = EbmlParser.elementEnd(seekHead, data.size)
            // A negative end makes this SeekHead unusable, so it is skipped.
            if (seekHeadEnd < 0) continue

            val seekEntry = PlaybackPosition()
            val field = PlaybackPosition()
            var seekCursor = seekHead.index
            while (seekCursor < seekHeadEnd) {
                if (!EbmlParser.readElement(data, seekCursor, seekEntry)) break
                val seekEnd = EbmlParser.elementEnd(seekEntry, seekHeadEnd)
                // An end that does not move past the cursor stops the scan, so the loop cannot
                // spin in place.
                if (seekEnd <= seekCursor) break

                if (seekEntry.positionMs == EBML_SEEK_ID) {
                    var seekId = -1L
                    var positionValue = -1L
                    var fieldCursor = seekEntry.index
                    while (fieldCursor < seekEnd) {
                        if (!EbmlParser.readElement(data, fieldCursor, field)) break
                        val fieldEnd = EbmlParser.elementEnd(field, seekEnd)
                        if (fieldEnd <= fieldCursor) break
                        when (field.positionMs) {
                            EBML_SEEK_ITEM_ID -> {
                                val size = field.lastSeenMs
                                // Element ids are 1 to 4 bytes long; other sizes leave the id untouched
                                if (size in 1L..4L) {
                                    val valueEnd = size.toInt() + field.index
                                    seekId = if (size in 0L..8L && valueEnd <= data.size) {
                                        var value = 0L
                                        for (pos in field.index until valueEnd) {
                                            // Big-endian unsigned accumulation: bytes 1 and 2 give
                                            // 1 * 256 + 2 = 258.
                                            value = (value shl 8) or (data[pos].toLong() and 0xFFL)
                                        }
                                        value
                                    } else {
                                        -1L
                                    }
                                }
                            }

                            EBML_SEEK_POSITION_ID -> {
                                val size = field.lastSeenMs
                                val valueEnd = size.toInt() + field.index
                                // Positions of up to 8 bytes are read big-endian; other sizes, or
                                // bytes past the data, give -1.
                                positionValue = if (size in 0L..8L && valueEnd <= data.size) {
                                    var value = 0L
                                    for (pos in field.index until valueEnd) {
                                        value = (value shl 8) or (data[pos].toLong() and 0xFFL)
                                    }
                                    value
                                } else {
                                    -1L
                                }
                            }
                        }
                        fieldCursor = fieldEnd
                    }
                    // An entry is used only when it has both a positive id and a non-negative
                    // position.
                    if (seekId > 0L && positionValue >= 0L) {
                        val absolute = segmentOffset + positionValue
                        // Only a SeekHead id recorded for the first time is queued, so repeated
                        // references do not grow the queue.
                        if (elementOffsets.putIfAbsent(seekId, absolute) == null && seekId == EBML_SEEK_HEAD_ID) {
                            queue.addLast(absolute)
                        }
                    }
                }
                // Moves to the next sibling entry inside the SeekHead.
                seekCursor = seekEnd
            }
        }
    }
}
