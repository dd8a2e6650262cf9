package app.screens

import androidx.compose.runtime.MutableState

/**
 * The Save button's action of the PIN setup dialog (PinDialogContent kind 0): hands the PIN held
 * in [pinState] to [onSave]. [kind] 1 is the only form the dialog builds.
 */
internal class SaveAction(
    private val onSave: (String) -> Unit,
    private val pinState: MutableState<String>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onSave(pinState.value)
    }
}
