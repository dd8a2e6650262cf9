package app.autoplay

import androidx.compose.ui.focus.FocusRequester

// Focus properties block; mode selects which neighbours point to the requester or the list's entry
class FocusPropertiesAction(
    private val requester: FocusRequester,
    private val requesters: List<FocusRequester>,
    val mode: Int
) : (n0.q_2) -> Unit {

    override fun invoke(focusProperties: n0.q_2) {
        // Any mode other than 0 or 1 sets only e and g.
        when (mode) {
            0 -> {
                focusProperties.e(requester)
                // When this lookup gives null, g falls back to requester.
                val target = J4.r_2.O0(requesters) as FocusRequester?
                focusProperties.g(target ?: requester)
                focusProperties.h(requester)
                focusProperties.b(requester)
            }
            1 -> {
                focusProperties.h(requester)
                focusProperties.b(requester)
                focusProperties.e(requester)
                // Mode 1 needs a non-empty requesters list, or this throws.
                focusProperties.g(requesters[0])
            }
            else -> {
                focusProperties.e(requester)
                val target = J4.r_2.O0(requesters) as FocusRequester?
                focusProperties.g(target ?: requester)
            }
        }
    }
}
