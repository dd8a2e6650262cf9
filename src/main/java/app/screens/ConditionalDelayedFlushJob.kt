/*
 * Requests focus on the given FocusRequester after a 40 ms delay, but only when enabled. When
 * disabled, the job does nothing.
 */
package app.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

internal class ConditionalDelayedFlushJob(private val enabled: Boolean,
    private val cache: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (enabled) {
            delay(40L)
            cache.requestFocus()
        }
    }
}
