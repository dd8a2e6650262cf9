/*
 * Sends one HEAD request with a five-second read timeout, discarding the response and any
 * exception.
 */
package app.links

import app.model.HttpClient
import app.model.HttpRequest

class HeadProbe(private val client: HttpClient, private val url: String) {
    suspend fun probe() {
        runCatching {
            client.execute(HttpRequest(url = url, method = "HEAD", readTimeoutSeconds = 5))
        }
    }
}
