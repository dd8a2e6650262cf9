/*
 * Requests focus after a short delay unless any busy flag or suppressed is set, first moving the
 * selected index to a pending restore token when one applies.
 */
package app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class DelayedFocusIndexUpdate(
    private val suppressed: Boolean,
    private val selectedIndex: MutableIntState,
    private val focusRequester: FocusRequester,
    private val isLoading: MutableState<Boolean>,
    private val isRefreshing: MutableState<Boolean>,
    private val isScrolling: MutableState<Boolean>,
    private val listState: State<VideoDetailsUiState>,
) {
    suspend fun run() {
        if (isLoading.value || isRefreshing.value || isScrolling.value || suppressed) return

        val token = listState.value.restorePlayFocusToken
        // A token above zero that differs from the selection wins: token 3 with selection 1 sets
        // the index to 3 and waits 80 ms, while any other case waits only 48 ms before requesting
        // focus.
        if (token > 0 && token != selectedIndex.intValue) {
            selectedIndex.intValue = token
            delay(80L)
            focusRequester.requestFocus()
        } else {
            delay(48L)
            focusRequester.requestFocus()
        }
    }
}
