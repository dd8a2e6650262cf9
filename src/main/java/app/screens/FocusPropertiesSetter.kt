package app.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Mode 0 sets the right neighbour, mode 2 the upper one (the first home row's posters go up to the
 * tab bar, HomeSectionRow); any other mode sets the left one.
 */
class FocusPropertiesSetter(
    val focusRequester: FocusRequester,
    val mode: Int
) : Function1<FocusProperties, Unit> {
    override fun invoke(it: FocusProperties) {
        when (this.mode) {
            0 -> {
                it.right = this.focusRequester
            }
            2 -> it.up = this.focusRequester
            else -> it.left = this.focusRequester
        }
    }
}
