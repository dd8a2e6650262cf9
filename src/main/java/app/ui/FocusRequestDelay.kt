package app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Waits [delayMillis] (0 lets the current frame finish first) and then moves the focus to [requester]. */
suspend fun requestFocusAfterDelay(requester: FocusRequester, delayMillis: Long) {
    delay(delayMillis)
    requester.requestFocus()
}
