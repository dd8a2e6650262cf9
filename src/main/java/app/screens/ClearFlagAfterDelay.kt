/*
 * When loading is false and the hint flag is true, waits 16 ms, requests focus on the given
 * requester, then clears the hint flag; in any other state it does nothing.
 */
package app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

class ClearFlagAfterDelay(private val listState: FocusRequester, private val loading: MutableState<Boolean>, private val hintVisible: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!loading.value && hintVisible.value) {
            delay(16L)
            listState.requestFocus()
            hintVisible.value = false
        }
    }
}
