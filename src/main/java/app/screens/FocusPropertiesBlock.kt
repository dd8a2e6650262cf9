/*
 * A function object that sets the right and down focus targets on the FocusProperties it receives.
 */
package app.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesBlock(
    private val preferFirst: Boolean,
    private val firstFocus: FocusRequester,
    private val disabled: Boolean,
    private val focusTargets: List<FocusRequester>,
    private val fallbackFocus: FocusRequester,
    private val lockFocus: Boolean,
    private val lockedFocus: FocusRequester
) : Function1<FocusProperties, Unit> {

    override fun invoke(block: FocusProperties) {
        // preferFirst takes priority over the fallback. When neither condition holds, right is
        // left unchanged.
        if (preferFirst) {
            block.right = firstFocus
        } else if (!disabled && focusTargets.isNotEmpty()) {
            block.right = fallbackFocus
        }

        if (lockFocus) {
            block.down = lockedFocus
        }
    }
}
