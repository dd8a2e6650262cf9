/*
 * Waits 50 ms and then requests focus on the given FocusRequester, with no condition.
 */
package app.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

internal class DelayedFlushJob(private val state: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        state.requestFocus()
    }
}
