/*
 * Applies one focus target according to mode: most modes write it into one or all directions of a
 * FocusProperties scope, while modes 4 and 5 treat the scope as a keyboard action and move focus
 * to the target at once.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.text.KeyboardActionScope

class FocusLinkHandler(private val target: FocusRequester, private val mode: Int) :
    (Any?) -> Unit {

    /**
     * Modes 4 and 5 need a KeyboardActionScope. All other modes cast scope to FocusProperties, so a wrong
     * scope type throws ClassCastException.
     */
    override fun invoke(scope: Any?) {
        when (mode) {
            // Mode 0 sends all four directions to the same target.
            0 -> {
                val props = scope as FocusProperties
                props.left = target
                props.up = target
                props.down = target
                props.right = target
            }
            1 -> (scope as FocusProperties).left = target
            2 -> (scope as FocusProperties).down = target
            3 -> (scope as FocusProperties).up = target
            4, 5 -> {
                // The cast only checks the scope type, and focus is requested whatever action
                // fired.
                scope as KeyboardActionScope
                target.requestFocus()
            }
            // Mode 14 sets right, and every unlisted mode, like mode 3, sets up.
            14 -> (scope as FocusProperties).right = target
            else -> (scope as FocusProperties).up = target
        }
    }
}
