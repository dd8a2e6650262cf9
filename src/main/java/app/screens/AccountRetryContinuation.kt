package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Callbacks that write what they are given into one MutableState, picked by [kind]: 6 and 7 are the
 * focus-change callbacks of the exit dialog's Exit and Cancel buttons (the state holds whether the
 * button is focused), 17 is the PIN dialog's input callback (the state holds the PIN typed so far).
 */
internal class AccountRetryContinuation(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            6, 7 -> state.value = (value as FocusState).isFocused
            17 -> state.value = value as String
        }
    }
}
