/*
 * Applies one of five fixed directional focus layouts, chosen by kind, using three requesters. In
 * most layouts, two directions share one requester, so two keys lead to the same target.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusOrderLambda(
    private val primary: FocusRequester,
    private val secondary: FocusRequester,
    private val tertiary: FocusRequester,
    private val kind: Int,
) : (FocusProperties) -> Unit {

    override fun invoke(q: FocusProperties) {
        // Kinds 0 to 3 are matched explicitly. Any other value, negative ones included, uses the
        // else layout, where down and right both go to secondary.
        when (kind) {
            0 -> {
                q.left = primary
                q.up = secondary
                q.down = tertiary
                q.right = secondary
            }

            1 -> {
                q.left = primary
                q.up = secondary
                q.down = tertiary
                q.right = tertiary
            }

            // Kind 2 sends both up and down to primary.
            2 -> {
                q.up = primary
                q.down = primary
                q.left = secondary
                q.right = tertiary
            }

            3 -> {
                q.left = primary
                q.right = secondary
                q.up = tertiary
                q.down = tertiary
            }

            else -> {
                q.up = primary
                q.down = secondary
                q.left = tertiary
                q.right = secondary
            }
        }
    }
}
