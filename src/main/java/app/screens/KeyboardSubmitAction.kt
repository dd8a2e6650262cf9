/*
 * Passes the current values of the two fields to onSubmit when the keyboard action fires. Both
 * kinds call it the same way, and each value must be a String or the cast throws.
 */
package app.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

/**
 * Keyboard action that submits the two current field values.
 */
class KeyboardSubmitAction(
    val onSubmit: (String, String) -> Unit,
    val firstValue: MutableState<*>,
    val secondValue: MutableState<*>,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as KeyboardActionScope
        when (kind) {
            0 -> onSubmit.invoke(firstValue.value as String, secondValue.value as String)
            else -> onSubmit.invoke(firstValue.value as String, secondValue.value as String)
        }
        return Unit
    }
}
