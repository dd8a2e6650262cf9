/*
 * Calls onDelayed after 500 ms, but only if visibleState holds true and skip is false; a
 * non-Boolean value in visibleState throws.
 */
package app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedCallbackJob(
    private val skip: Boolean,
    private val onDelayed: () -> Unit,
    private val visibleState: MutableState<Any?>
) {
    suspend fun run() {
        if (visibleState.value as Boolean && !skip) {
            delay(500)
            if (!skip) onDelayed.invoke()
        }
    }
}
