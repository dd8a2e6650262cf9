/*
 * Adapts one MutableState to Compose input callbacks: mode 0 treats the argument as a key event
 * and steps a numeric value with the D-pad, while every other mode copies a FocusState's focus
 * flag into the state.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

class KeyToggleHandler(
    private val valueState: MutableState<Any?>,
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? =
        when (mode) {
            // Left / right steps the value by 500 within -10000..10000.
            0 -> {
                val ev = (event as ComposeKeyEvent).nativeKeyEvent
                // Only key-down actions are handled, and returning false for key-up leaves the
                // event unconsumed, so each press steps once rather than twice.
                if (ev.action !=
                    KeyEvent.ACTION_DOWN
                ) {
                    false
                } else {
                    when (ev.keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // The result is stored as a Long, so a value of -9800 steps to -10000
                            // after clamping, not -10300.
                            valueState.value =
                                maxOf(
                                    -10_000L,
                                    (valueState.value as Number).toLong() - 500L,
                                )
                            // Returning true marks the key as consumed; other key codes fall
                            // through and return false.
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            valueState.value =
                                minOf(
                                    10_000L,
                                    (valueState.value as Number).toLong() + 500L,
                                )
                            true
                        }
                        else -> false
                    }
                }
            }
            1 -> {
                valueState.value = (event as FocusState).isFocused
                Unit
            }
            else -> {
                valueState.value = (event as FocusState).isFocused
                Unit
            }
        }
}
