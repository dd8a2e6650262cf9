/*
 * A focus-properties callback that sets fixed directional targets from two requesters, chosen by
 * an integer mode. Each mode overrides only the directions it names, and the others keep their
 * defaults. Modes 3 and 4 also mark the node focusable.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusRedirect(
    private val primary: FocusRequester,
    private val secondary: FocusRequester,
    private val mode: Int,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        when (mode) {
            // Horizontal moves only: left to primary, right to secondary, with vertical movement
            // left untouched.
            0, 2 -> {
                focusProps.left = primary
                focusProps.right = secondary
            }
            // Vertical moves and left all go to primary, so only right leaves for secondary.
            1 -> {
                focusProps.left = primary
                focusProps.up = primary
                focusProps.down = primary
                focusProps.right = secondary
            }
            // Modes 3 and 4 set identical targets: vertical to primary, both horizontal sides to
            // secondary.
            3 -> {
                focusProps.canFocus = true
                focusProps.up = primary
                focusProps.down = primary
                focusProps.left = secondary
                focusProps.right = secondary
            }
            4 -> {
                focusProps.canFocus = true
                focusProps.up = primary
                focusProps.down = primary
                focusProps.left = secondary
                focusProps.right = secondary
            }
            // The reverse of mode 1: vertical and right go to secondary, and only left goes to
            // primary.
            5 -> {
                focusProps.left = primary
                focusProps.right = secondary
                focusProps.up = secondary
                focusProps.down = secondary
            }
            else -> {
                focusProps.up = primary
                focusProps.down = secondary
            }
        }
    }
}
