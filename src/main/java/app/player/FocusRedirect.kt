package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusRedirect(
    private val primary: FocusRequester,
    private val secondary: FocusRequester,
    private val mode: Int,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProps: FocusProperties) {
        // Modes 0 and 2 share a branch, as do 3 and 4. Mode 1 points three links at primary, mode
        // 5 points three at secondary. Any other value sets just two links.
        when (mode) {
            0, 2 -> {
                focusProps.e(primary)
                focusProps.g(secondary)
            }
            1 -> {
                focusProps.e(primary)
                focusProps.h(primary)
                focusProps.b(primary)
                focusProps.g(secondary)
            }
            3 -> {
                // Only modes 3 and 4 set canFocus, forcing it to true.
                focusProps.canFocus = true
                focusProps.h(primary)
                focusProps.b(primary)
                focusProps.e(secondary)
                focusProps.g(secondary)
            }
            4 -> {
                focusProps.canFocus = true
                focusProps.h(primary)
                focusProps.b(primary)
                focusProps.e(secondary)
                focusProps.g(secondary)
            }
            5 -> {
                focusProps.e(primary)
                focusProps.g(secondary)
                focusProps.h(secondary)
                focusProps.b(secondary)
            }
            else -> {
                focusProps.h(primary)
                focusProps.b(secondary)
            }
        }
    }
}
