/*
 * Supplies a focusProperties block that sets all four directional focus neighbours from up to four
 * optional requesters, with the constructor's mode choosing which requester goes to which
 * direction. Any null requester leaves its direction at FocusRequester.Default.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusLinkAction(
    private val left: FocusRequester?,
    private val right: FocusRequester?,
    private val up: FocusRequester?,
    private val down: FocusRequester?,
    private val mode: Int
) : (FocusProperties) -> Unit {

    override fun invoke(props: FocusProperties) {
        when (mode) {
            // Mode 0 keeps left as given but shifts the rest: up takes right, down takes up and
            // right takes down.
            0 -> {
                props.left = left ?: FocusRequester.Default
                props.up = right ?: FocusRequester.Default
                props.down = up ?: FocusRequester.Default
                props.right = down ?: FocusRequester.Default
            }
            1 -> {
                // Mode 1 chains fallbacks, so with left null and right set, up takes right, and so
                // does down when up is also null.
                props.up = left ?: right ?: FocusRequester.Default
                props.down = up ?: right ?: FocusRequester.Default
                props.left = right ?: FocusRequester.Default
                props.right = down ?: FocusRequester.Default
            }
            else -> {
                // Any other mode maps each requester to its own direction.
                props.left = left ?: FocusRequester.Default
                props.right = right ?: FocusRequester.Default
                props.up = up ?: FocusRequester.Default
                props.down = down ?: FocusRequester.Default
            }
        }
    }
}
