/*
 * Writes a callback's argument into a shared MutableState, with the kind choosing how: a String as
 * it is, a FocusState's isFocused, or true on an image-load error.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import coil.compose.AsyncImagePainter

internal class StateSetterLambda(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (this.kind) {
        4 -> {
            this.state.value = (arg as String)
            Unit
        }
        3 -> {
            this.state.value = (arg as String)
            Unit
        }
        2 -> {
            this.state.value = (arg as String)
            Unit
        }
        1 -> {
            val focusState = arg as FocusState
            this.state.value = focusState.isFocused
            Unit
        }
        0 -> {
            arg as AsyncImagePainter.State.Error
            this.state.value = true
            Unit
        }
        else -> {
            // The fallback writes only when the new string differs from the stored one; a stored
            // null counts as different.
            val next = arg as String
            val prev = this.state.value as String?
            if (prev != next) {
                this.state.value = next
            }
            Unit
        }
    }
}
