/*
 * Separates network reads from the player's reads, using one producer thread per open session.
 * open restarts the session and starts the thread, the thread fills the shared ring buffer, and
 * read drains it. All three coordinate through one lock, whose notifyAll wakes whichever side is
 * waiting. A generation counter is bumped on every open and every stop, so a thread left over from
 * an earlier session sees that it is stale and exits without touching the buffer or the error
 * state.
 */
package app.player

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.audio.b_2
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Wrapper around a [DataSource] that prefetches data from the network in a background thread,
 * storing it in an in-memory ring buffer. When the player reads from this source,
 * it pulls from the memory buffer instead of reading from the network directly.
 * A read that finds no data for more than 8 seconds fails with an [IOException].
 */
class PrefetchDataSource(
    private val upstream: DataSource,
    private val bufferSize: Int
) : DataSource {

    private val buffer = ByteArray(bufferSize)
    /**
     * These three fields are the ring buffer state. Both offsets wrap at bufferSize, and
     * availableBytes counts the unread bytes. All three are changed only under lock.
     */
    @Volatile private var writeOffset = 0
    @Volatile private var readOffset = 0
    @Volatile private var availableBytes = 0
    private var prefetchThread: Thread? = null
    private val isEndOfStream = AtomicBoolean(false)
    @Volatile private var prefetchError: IOException? = null
    /**
     * Starts true, so a read made before the first open finds the stream stopped and returns end
     * of input at once.
     */
    private val stopPrefetchRequested = AtomicBoolean(true)
    private val openGeneration = AtomicLong(0)

    private val lock = Object()
    private var upstreamLength = -1L

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    /**
     * Unblocks the producer wherever it waits. The flag and the generation stop its loop,
     * notifyAll wakes a lock.wait, closing upstream breaks a blocked read, and the interrupt
     * covers the rest. The join is skipped when the producer itself calls this. After 5 seconds
     * the reference is dropped even if the thread is still running.
     */
    private fun stopPrefetchThread() {
        stopPrefetchRequested.set(true)
        openGeneration.incrementAndGet()
        synchronized(lock) { lock.notifyAll() }
        try {
            upstream.close()
        } catch (_: Exception) {
        }
        prefetchThread?.let { thread ->
            if (thread !== Thread.currentThread()) {
                try {
                    thread.interrupt()
                    thread.join(5000)
                } catch (_: InterruptedException) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        prefetchThread = null
    }

    override fun close() {
        stopPrefetchThread()
    }

    override fun getUri(): Uri? {
        return upstream.uri
    }

    override fun open(dataSpec: DataSpec): Long {
        stopPrefetchThread()

        isEndOfStream.set(false)
        prefetchError = null
        val thisSessionGeneration: Long
        // Resetting the offsets and taking the new generation together under the lock means a
        // reader never sees a half-reset buffer.
        synchronized(lock) {
            writeOffset = 0
            readOffset = 0
            availableBytes = 0
            stopPrefetchRequested.set(false)
            thisSessionGeneration = openGeneration.incrementAndGet()
        }

        // Runs on the caller's thread, so an open failure reaches the caller before any producer
        // thread starts.
        upstreamLength = upstream.open(dataSpec)
        prefetchThread = Thread(b_2(
            this@PrefetchDataSource,
            thisSessionGeneration,
            2
        )).apply {
            name = "PrefetchNetwork"
        }
        prefetchThread!!.priority = Thread.NORM_PRIORITY + 1
        prefetchThread!!.start()

        return upstreamLength
    }

    /**
     * Body of the prefetch thread: reads upstream into the ring buffer while this session's
     * generation is current, waiting while the buffer is full. End of input, a read error (kept
     * for read() to throw) or a stop ends it.
     */
    internal fun runPrefetch(generation: Long) {
        val chunk = ByteArray(64 * 1024)
        try {
            while (!stopPrefetchRequested.get() && openGeneration.get() == generation) {
                // Reads only as much as currently fits, so no buffered byte is overwritten.
                val space = synchronized(lock) {
                    while (availableBytes == bufferSize && !stopPrefetchRequested.get() && openGeneration.get() == generation) {
                        lock.wait(50)
                    }
                    bufferSize - availableBytes
                }
                if (stopPrefetchRequested.get() || openGeneration.get() != generation) break
                val n = upstream.read(chunk, 0, minOf(chunk.size, space))
                if (n == androidx.media3.common.C.RESULT_END_OF_INPUT) {
                    isEndOfStream.set(true)
                    break
                }
                if (n <= 0) continue
                synchronized(lock) {
                    // A stale session throws away the bytes it just read instead of mixing them
                    // into the new session's buffer.
                    if (openGeneration.get() != generation) return
                    // Splits a write that runs past the end of the buffer. With bufferSize 100,
                    // writeOffset 90 and n 25, 10 bytes go to positions 90–99 and 15 to positions
                    // 0–14, and writeOffset becomes 15.
                    val firstChunkSize = minOf(n, bufferSize - writeOffset)
                    System.arraycopy(chunk, 0, buffer, writeOffset, firstChunkSize)
                    if (n > firstChunkSize) {
                        System.arraycopy(chunk, firstChunkSize, buffer, 0, n - firstChunkSize)
                    }
                    writeOffset = (writeOffset + n) % bufferSize
                    availableBytes += n
                    lock.notifyAll()
                }
            }
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        } catch (e: IOException) {
            // An error from a stale session is discarded. Only the current session sets
            // prefetchError and ends the stream.
            if (openGeneration.get() == generation) {
                prefetchError = e
                isEndOfStream.set(true)
            }
        } finally {
            synchronized(lock) { lock.notifyAll() }
        }
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        synchronized(lock) {
            var waitStartedAt = System.currentTimeMillis()
            // Waits in 50 ms slices so the stall limit is checked even without a notify. The clock
            // starts once per call, so the 8 s limit covers the whole wait.
            while (availableBytes == 0 && !isEndOfStream.get() && !stopPrefetchRequested.get()) {
                val waitedMs = System.currentTimeMillis() - waitStartedAt
                if (waitedMs > 8000) {
                    throw IOException("Network stalled for $waitedMs ms")
                }
                try {
                    lock.wait(50)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    throw IOException("Read interrupted", e)
                }
            }
            // Buffered bytes are always served first. A stored error or end of input is reported
            // only once the buffer is empty.
            if (availableBytes == 0 && (isEndOfStream.get() || stopPrefetchRequested.get())) {
                val err = prefetchError
                if (err != null) throw err
                return androidx.media3.common.C.RESULT_END_OF_INPUT
            }
            // Returns whatever is buffered, which may be fewer bytes than asked. notifyAll then
            // wakes a producer that is waiting for space.
            val toRead = minOf(length, availableBytes)
            val firstChunkSize = minOf(toRead, bufferSize - readOffset)
            System.arraycopy(buffer, readOffset, target, offset, firstChunkSize)
            val secondChunkSize = toRead - firstChunkSize
            if (secondChunkSize > 0) {
                System.arraycopy(buffer, 0, target, offset + firstChunkSize, secondChunkSize)
            }
            readOffset = (readOffset + toRead) % bufferSize
            availableBytes -= toRead
            lock.notifyAll()
            return toRead
        }
    }

}
