/*
 * Sends TimeoutEvent to the session's events after thirty seconds, without suspending.
 */
package app.scrape

import kotlinx.coroutines.delay

class ResetDelay(private val owner: CheckSession) {
    suspend fun run() {
        delay(30_000L)
        owner.events.trySend(TimeoutEvent)
    }
}
