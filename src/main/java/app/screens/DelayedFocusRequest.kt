/*
 * Waits 50 ms, then requests focus on the requester mapped to currentFocusedIndex, falling back to
 * focusRequester when the map has no entry for that index.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class DelayedFocusRequest(
    private val activeTrackFocusRequesters: Map<Int, FocusRequester>,
    private val currentFocusedIndex: Int,
    private val focusRequester: FocusRequester
) {
    suspend fun requestFocus() {
        delay(50L)
        (
            activeTrackFocusRequesters[currentFocusedIndex]
                ?: focusRequester
        ).requestFocus()
    }
}
