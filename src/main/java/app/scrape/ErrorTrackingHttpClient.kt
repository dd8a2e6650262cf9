/*
 * Passes each request to another HttpClient while recording the latest failure status, an error
 * message and whether the failure looks retryable, in volatile fields readable from other threads.
 */
package app.scrape

import app.model.HttpClient
import app.model.HttpRequest
import app.model.HttpResponse
import java.io.IOException
import java.util.concurrent.CancellationException

class ErrorTrackingHttpClient(private val delegate: HttpClient) : HttpClient {
    @Volatile
    var lastStatusCode: Int? = null

    @Volatile
    var lastError: String? = null

    @Volatile
    var transientError: Boolean = false

    suspend override fun execute(request: HttpRequest): HttpResponse =
        try {
            val response = delegate.execute(request)
            // A failing status always overwrites lastStatusCode, while a success sets it only if
            // none is recorded yet; successes never clear lastError or transientError.
            if (!response.isSuccessful) {
                lastStatusCode = response.statusCode
                val code = response.statusCode
                val preview = response.body.take(120)
                lastError = "HTTP $code" + preview.takeIf { it.isNotBlank() }?.let { " $it" }.orEmpty()
                // Timeouts, rate limits and server errors may succeed on retry
                transientError = code == 408 || code == 425 || code == 429 || code in 500..599
            } else if (lastStatusCode == null) {
                lastStatusCode = response.statusCode
            }
            response
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            recordError(e)
            throw e
        }

    fun recordError(e: Exception) {
        val name = e.javaClass.simpleName
        val msg = e.message
        lastError = if (msg == null) name else "$name: $msg"
        // Only I/O exceptions count as transient; any other exception clears the flag.
        transientError = e is IOException
    }
}
