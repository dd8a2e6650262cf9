package app.screens

import androidx.compose.runtime.MutableState

/**
 * A click that raises a screen flag: kind 6, the phone profile picker's New Profile button, sets
 * [state] (the create-profile dialog's flag) to true.
 */
class ScreenStateAction(
    private val state: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 6) (state as MutableState<Boolean>).value = true
    }
}
