package app.autoplay

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Focus properties block; mode selects which neighbours point to the requester or the list's entry
class FocusPropertiesAction(
    private val requester: FocusRequester,
    private val requesters: List<FocusRequester>,
    val mode: Int
) : (FocusProperties) -> Unit {

    override fun invoke(focusProperties: FocusProperties) {
        // Any mode other than 0 or 1 sets only left and right.
        when (mode) {
            0 -> {
                focusProperties.left = requester
                // When this lookup gives null, right falls back to requester.
                val target = requesters.firstOrNull()
                focusProperties.right = target ?: requester
                focusProperties.up = requester
                focusProperties.down = requester
            }
            1 -> {
                focusProperties.up = requester
                focusProperties.down = requester
                focusProperties.left = requester
                // Mode 1 needs a non-empty requesters list, or this throws.
                focusProperties.right = requesters[0]
            }
            else -> {
                focusProperties.left = requester
                val target = requesters.firstOrNull()
                focusProperties.right = target ?: requester
            }
        }
    }
}
