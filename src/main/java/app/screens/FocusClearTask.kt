/*
 * Moves focus to the first profile in items after a short pause, and does nothing when
 * enabledState is false.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.home.Profile
import kotlinx.coroutines.delay

internal class FocusClearTask(
    private val requestersByKey: Map<String, FocusRequester>,
    private val items: List<Profile>,
    private val enabledState: MutableState<Boolean>
) {
    suspend fun run() {
        if (!enabledState.value) {
            return
        }
        delay(16L)

        val firstId = items.firstOrNull()?.id
        // No focus is requested when items is empty or the first id has no requester in the map.
        firstId?.let { requestersByKey[it] }?.requestFocus()
    }
}
