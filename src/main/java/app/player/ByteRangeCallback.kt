/*
 * Adapts an OkHttp asynchronous call to a suspended coroutine waiting for a byte range. A failure
 * resumes it with null; a response is read through ByteRangeFetcher.readRange, and any exception
 * thrown while reading becomes null.
 */
package app.player

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

class ByteRangeCallback(
    private val continuation: CancellableContinuation<ByteArray?>,
    private val fetcher: ByteRangeFetcher,
    private val rangeStart: Long,
    private val maxBytes: Int,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) continuation.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val data = try {
            // use closes the response even when readRange throws.
            response.use { fetcher.readRange(it, rangeStart, maxBytes) }
        } catch (e: Exception) {
            null
        }
        if (continuation.isActive) continuation.resume(data)
    }
}
