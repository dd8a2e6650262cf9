// Adapter for the R8 merged lambda group D.C_2 (focus-properties lambdas). Only kind 2 is called: the option rows of
// app.toast.ActionModalContent, where row [position] moves up to the row before it and down to the row after it
// (the last option's next row is the Close row, which holds the extra requester).
package D

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class C_2(private val position: Int, private val requesters: List<FocusRequester>, private val kind: Int) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        when (kind) {
            2 -> {
                if (position > 0) {
                    properties.up = requesters[position - 1]
                    properties.previous = requesters[position - 1]
                }
                properties.down = requesters[position + 1]
                properties.next = requesters[position + 1]
            }
            else -> throw IllegalArgumentException("D.C_2 kind $kind")
        }
    }
}
