package app.toast

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler built around one action; [kind] picks the key.
 * - 0: the Back (or Escape) key closes: used on the whole [ActionModal] as a preview handler with its
 *   onDismiss.
 * - 1, 2: the center or Enter key runs the action (the Exit and Cancel buttons of
 *   app.screens.ExitConfirmDialogContent).
 * - 7: the center or Enter key runs the action and the key still passes on, so the poster's click opens the
 *   title (each search recommendation poster, app.screens.SearchItemsIndexedContent; the action marks the
 *   recommendations as the focus area). Other keys pass on.
 * The action runs when the key is released, and that release is consumed (but for kind 7).
 */
class ActionAdapter(private val action: () -> Unit, private val kind: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val matches = when (kind) {
            0 -> event.key == Key.Back || event.key == Key.Escape
            1, 2, 7 -> event.key == Key.DirectionCenter || event.key == Key.Enter
            else -> throw IllegalArgumentException("ActionAdapter kind $kind")
        }
        if (matches && event.type == KeyEventType.KeyUp) {
            action()
            return kind != 7
        }
        return false
    }
}
