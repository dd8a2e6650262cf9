/*
 * Calls ImagePrefetcher.loadList only when delayEnabled is true, and otherwise returns at once.
 */
package app.screens

import kotlinx.coroutines.CoroutineScope

internal class FlagDelayJob(private val delayEnabled: Boolean)
    : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (delayEnabled) {
            ImagePrefetcher.loadList()
        }
    }
}
