/*
 * Single callback class that writes a received value into one MutableState. kind chooses how the
 * value is cast or derived, for example by taking isFocused from a FocusState.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import coil.compose.AsyncImagePainter
import app.home.Profile

class StateUpdater(
    private val state: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * Each cast throws ClassCastException when the value has another type, because the state
     * itself accepts anything.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { state.value = p1 as Selection }
            1 -> { state.value = (p1 as FocusState).isFocused }
            2 -> { state.value = p1 as Boolean }
            3 -> { state.value = p1 as Boolean }
            4 -> { state.value = (p1 as FocusState).isFocused }
            5 -> { state.value = p1 as Boolean }
            6 -> { state.value = (p1 as FocusState).isFocused }
            7 -> { state.value = (p1 as FocusState).isFocused }
            // On focus, a marker string is set. On focus loss, it is cleared only if the state
            // still holds that marker, so a different value written in the meantime is kept.
            8 -> {
                if ((p1 as FocusState).hasFocus) {
                    state.value = "__resync__"
                } else if ((state.value as String?) == "__resync__") {
                    state.value = null
                }
            }
            9 -> {
                if ((p1 as FocusState).hasFocus) {
                    state.value = "__exit__"
                } else if ((state.value as String?) == "__exit__") {
                    state.value = null
                }
            }
            10 -> { this.state.value = p1 as Boolean }
            11, 12, 13, 14, 15, 16 -> { state.value = p1 as String }
            17 -> { state.value = p1 as String }
            18 -> { state.value = p1 as Profile }
            19 -> { state.value = p1 as () -> Unit }
            20 -> { this.state.value = p1 as Boolean }
            21 -> { state.value = p1 as String? }
            22 -> { if ((p1 as FocusState).isFocused) state.value = SearchFocusArea.SearchField }
            23 -> { state.value = (p1 as FocusState).isFocused }
            24 -> { state.value = (p1 as FocusState).isFocused }
            25 -> { state.value = p1 as String }
            26 -> { state.value = p1 as Boolean }
            // Only false is ever written; a true input leaves the state unchanged. Every unlisted
            // kind behaves the same way.
            27 -> { if (!(p1 as Boolean)) this.state.value = false }
            // The state is set to true only for an error state; any other painter state fails the
            // cast and throws.
            28 -> { p1 as AsyncImagePainter.State.Error; state.value = true }
            else -> { if (!(p1 as Boolean)) this.state.value = false }
        }
    }
}
