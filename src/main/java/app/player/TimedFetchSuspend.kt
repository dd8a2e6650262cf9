/*
 * Runs the URL check with an 8-second cap and throws TimeoutCancellationException when it runs
 * longer.
 */
package app.player

import kotlinx.coroutines.withTimeout

class TimedFetchSuspend(
    private val url: String,
    private val fileName: String,
) {
    suspend operator fun invoke(): Any? =
        withTimeout(8_000L) {
            UrlCheckSuspend(url = url, fileName = fileName).invoke()
        }
}
