package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class InputActionHandler(
    private val mode: Int,
    private val callback: (Any?) -> Unit,
    private val state: MutableState<Any?>
) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? {
        // Modes 0 and 1 run identical steps. Any other mode is treated as a keyboard action.
        when (mode) {
            0 -> {
                // The event must be a FocusState that is also an n0.C_2, or these casts throw
                // ClassCastException.
                val it = event as FocusState
                val last = it as n0.C_2
                val key = last.b()
                // state is updated before callback runs.
                state.value = key
                val idx = last.b()
                callback.invoke(idx)
            }
            1 -> {
                val it = event as FocusState
                val last = it as n0.C_2
                val key = last.b()
                state.value = key
                val idx = last.b()
                callback.invoke(idx)
            }
            else -> {
                // Keyboard action: report the current text.
                val key = state.value as String?
                callback.invoke(key)
            }
        }
        return Unit
    }
}
