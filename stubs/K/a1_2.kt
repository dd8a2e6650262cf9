// Adapter for the R8 merged lambda group K.a1_2 (focus-properties lambdas). Only kind 1 is called: the Close row of
// app.toast.ActionModalContent, which moves up to the last option row when there are options.
package K

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class a1_2(
    private val options: Iterable<*>, private val requesters: List<FocusRequester>, private val closeIndex: Int, private val kind: Int
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        when (kind) {
            1 -> if (options.any()) {
                properties.up = requesters[closeIndex - 1]
                properties.previous = requesters[closeIndex - 1]
            }
            else -> throw IllegalArgumentException("K.a1_2 kind $kind")
        }
    }
}
