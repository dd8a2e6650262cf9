/*
 * Suspends 48 ms and then requests focus; cancelling the coroutine during the wait skips the
 * request.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class FocusRequestDelay(private val focusRequester: FocusRequester) {
    suspend fun run() {
        delay(48L)
        focusRequester.requestFocus()
    }
}
