package app.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Any mode other than 0 takes the second branch.
 */
class FocusPropertiesSetter(
    val focusRequester: FocusRequester,
    val mode: Int
) : Function1<FocusProperties, Unit> {
    override fun invoke(it: FocusProperties) {
        when (this.mode) {
            0 -> {
                it.right = this.focusRequester
            } else -> it.left = this.focusRequester
        }
    }
}
