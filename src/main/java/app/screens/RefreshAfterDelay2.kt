/*
 * When invoked from a coroutine, calls requestFocusAfterDelay on the given FocusRequester with a
 * delay of 0.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import app.ui.requestFocusAfterDelay

internal class RefreshAfterDelay2(
    private val repository: FocusRequester
) {
    suspend operator fun invoke() {
        requestFocusAfterDelay(repository, 0L)
    }
}
