/*
 * Coroutine block that waits 40 ms and then requests focus on the held FocusRequester. If the
 * coroutine is cancelled during the wait, the request is skipped.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedCancel(
    private val timer: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(40L)
        timer.requestFocus()
    }
}
