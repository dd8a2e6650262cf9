/*
 * Decides where a D-pad down press goes: to the focus requester when handleTopEdge is set, to the
 * results when the query is non-blank and items exist, or out through onExit.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

private class TopEdgeKeyHandler(
    private val handleTopEdge: Boolean,
    private val focusRequester: FocusRequester,
    private val items: List<Any>,
    private val onMoveToContent: () -> Unit,
    private val allowFocusExit: Boolean,
    private val onExit: MutableState<(() -> Unit)?>,
    private val uiState: State<SearchUiState>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        // Only ACTION_DOWN of KEYCODE_DPAD_DOWN (20) is handled
        if (event.action != 0) return false
        if (event.keyCode != 20) return false

        if (handleTopEdge) {
            focusRequester.requestFocus()
            return true
        }
        val queryBlank = uiState.value.query.isBlank()
        if (!queryBlank && items.isNotEmpty()) {
            onMoveToContent()
            return true
        }
        // Exit needs a blank query, no items and allowFocusExit, so query "abc" with no items
        // returns false. Once exit is allowed, the key is consumed even if onExit holds null.
        if (!uiState.value.query.isBlank()) return false
        if (items.isNotEmpty()) return false
        if (!allowFocusExit) return false
        onExit.value?.invoke()
        return true
    }
}
