/*
 * Handles D-pad down presses for a paged list like DownKeyHandler, but has no callback to run
 * while loading.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

class NavigateDownKeyHandler(
    private val isAtBottom: Boolean,
    private val focusRequester: FocusRequester,
    private val isLoading: Boolean,
    private val items: List<Any?>,
    private val onLoadMore: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        // 0 = ACTION_DOWN, 20 = DPAD_DOWN
        return if (keyEvent.action != 0) {
            false
        } else if (keyEvent.keyCode != 20) {
            false
        } else if (isAtBottom) {
            focusRequester.requestFocus()
            true
        } else if (isLoading || items.isEmpty()) {
            false
        } else {
            onLoadMore.invoke()
            true
        }
    }
}
