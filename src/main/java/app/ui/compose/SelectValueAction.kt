/*
 * Click action whose kind decides how it writes the value into a shared state. Kind 0 stores it
 * through ProfileStore2 and writes false, kind 1 writes only a changed non-null value, and any
 * other kind always writes.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import app.home.ProfileStore2
import app.home.StateMapper
import app.ui.ValueSetter

internal class SelectValueAction(
    private val value: String?,
    private val state: MutableState<*>,
    private val kind: Int,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val target = state as MutableState<Any?>
        when (kind) {
            0 -> {
                ProfileStore2.update(StateMapper(6, ValueSetter(value, 1)))
                // Kind 0 writes false whatever the state held, so its state must hold a Boolean.
                target.value = false
            }
            1 -> {
                // Only write when a value is given and it differs from the current one.
                if (value != null && target.value as String? != value) {
                    target.value = value
                }
            }
            else -> {
                // Writes even a null value.
                target.value = value
            }
        }
    }
}
