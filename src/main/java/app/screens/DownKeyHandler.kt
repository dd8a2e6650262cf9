/*
 * Handles D-pad down presses in a paged list. At the bottom it moves focus out, otherwise it asks
 * for more items, and while loading it runs a stored callback instead.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

class DownKeyHandler(
    private val isAtBottom: Boolean,
    private val focusRequester: FocusRequester,
    private val isLoading: Boolean,
    private val items: List<Any?>,
    private val onLoadMore: () -> Unit,
    private val focusedItem: MutableState<Any?>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        // 0 = ACTION_DOWN, 20 = DPAD_DOWN, 22 = DPAD_RIGHT
        return if (keyEvent.action != 0) {
            false
        } else if (keyEvent.keyCode != 20) {
            false
        } else if (isAtBottom) {
            focusRequester.requestFocus()
            true
        } else if (!isLoading && items.isNotEmpty()) {
            onLoadMore.invoke()
            true
        } else if (!isLoading) {
            false
        } else if (keyEvent.keyCode == 20 || keyEvent.keyCode == 22) {
            (focusedItem.value as (() -> Unit)?)?.invoke()
            true
        } else {
            false
        }
    }
}
