/*
 * Runs the given suspend block and discards any Throwable it throws.
 */
package app.home

import kotlinx.coroutines.CoroutineScope

class SafeRunCoroutine(
    private val block: suspend () -> Unit
) {
    suspend fun CoroutineScope.run() {
        runCatching { block() }
    }
}
