package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.json.SyncUtils2

/**
 * Resets both flags, then calls pollUntilReady(48L) on the focus target
 * if the visible flag is still false.
 */
class ResetFlagsDelayJob(
    private val focusTarget: FocusRequester,
    private val loadingFlag: MutableState<Boolean>,
    private val visibleFlag: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Both flags are cleared before polling, so observers see the reset even if polling is
        // cancelled.
        loadingFlag.value = false
        visibleFlag.value = false
        if (!visibleFlag.value) {
            SyncUtils2.pollUntilReady(focusTarget, 48L)
        }
    }
}
