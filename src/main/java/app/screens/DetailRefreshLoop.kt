/*
 * Requests focus twice, after 80 ms and again 180 ms later, only when detailState is Detail at the
 * start.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DetailRefreshLoop(
    private val focusRequester: FocusRequester,
    private val detailState: MutableState<DetailState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (detailState.value != DetailState.Detail) {
            return
        }
        delay(80L)
        focusRequester.requestFocus()
        // The state is not checked again before this second request.
        delay(180L)
        focusRequester.requestFocus()
    }
}
