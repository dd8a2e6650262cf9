// Adapter for the R8 merged lambda group K2.ActionAdapter: onKeyEvent handlers built around one action.
// Only kinds 1 and 2 are called (the Exit and Cancel buttons of app.screens.ExitConfirmDialogContent);
// both run the action when the center or Enter key is released, as the app's own buttons do, and
// consume that release.
package K2

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class ActionAdapter(private val action: () -> Unit, private val kind: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Kinds 1 (Exit, onConfirm) and 2 (Cancel, onCancel) share this body.
        if (event.type == KeyEventType.KeyUp && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
            action()
            return true
        }
        return false
    }
}
