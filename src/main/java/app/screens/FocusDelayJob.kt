package app.screens

import androidx.compose.ui.focus.FocusRequester

/**
 * Calls pollUntilReady(48L) on the focus target.
 */
class FocusDelayJob(
    private val focusTarget: FocusRequester
) {
    suspend operator fun invoke() {
        // The caller resumes only after pollUntilReady returns.
        focusTarget.pollUntilReady(48L)
    }
}
