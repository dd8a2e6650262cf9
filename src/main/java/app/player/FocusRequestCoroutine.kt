/*
 * Requests focus on the given requester after a 48 ms delay.
 */
package app.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun focusRequestCoroutine(requester: FocusRequester) {
    delay(48L)
    requester.requestFocus()
}
