package app.screens

import androidx.compose.ui.focus.FocusRequester
import app.json.SyncUtils2

/**
 * Calls pollUntilReady(48L) on the focus target.
 */
class FocusDelayJob(
    private val focusTarget: FocusRequester
) {
    suspend operator fun invoke() {
        // The caller resumes only after pollUntilReady returns.
        SyncUtils2.pollUntilReady(focusTarget, 48L)
    }
}
