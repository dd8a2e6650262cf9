/*
 * Acts as one callback for either focus changes or a keyboard action, chosen by mode, and shares
 * one state holder with the caller.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class InputActionHandler(
    private val mode: Int,
    private val callback: (Any?) -> Unit,
    private val state: MutableState<Any?>
) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? {
        // Modes 0 and 1 behave the same: the focus flag is stored in state and then passed to the
        // callback. Any other mode passes state's value unchanged, and that value must be a String
        // or null.
        when (mode) {
            0 -> {
                // The event must be a FocusState, or this cast throws ClassCastException.
                val it = event as FocusState
                val last = it
                val key = last.isFocused
                state.value = key
                val idx = last.isFocused
                callback.invoke(idx)
            }
            1 -> {
                val it = event as FocusState
                val last = it
                val key = last.isFocused
                state.value = key
                val idx = last.isFocused
                callback.invoke(idx)
            }
            else -> {
                // Keyboard action: report the current text.
                val key = state.value as String?
                callback.invoke(key)
            }
        }
        // Every mode returns Unit, so callers get no result back.
        return Unit
    }
}
