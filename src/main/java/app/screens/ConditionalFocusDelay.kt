package app.screens

import androidx.compose.ui.focus.FocusRequester
import app.json.SyncUtils2

/**
 * Calls pollUntilReady(48L) on the focus target unless isSuspended is set.
 */
class ConditionalFocusDelay(
    private val isSuspended: Boolean,
    private val focusTarget: FocusRequester
) {
    suspend operator fun invoke() {
        // isSuspended is fixed at construction, so later changes have no effect.
        if (!isSuspended) {
            SyncUtils2.pollUntilReady(focusTarget, 48L)
        }
    }
}
