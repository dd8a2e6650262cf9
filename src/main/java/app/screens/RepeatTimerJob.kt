/*
 * After a 48 ms delay, requests focus once, but only when the current index appears in the list
 * and the shown flag is still false. Setting that flag makes later runs return early.
 */
package app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester
class RepeatTimerJob(
    private val list: List<Int>,
    private val shown: MutableState<Boolean>,
    private val index: MutableIntState,
    private val action: FocusRequester
) {
    suspend operator fun invoke() {
        if (shown.value) return
        if (list.isEmpty()) return
        if (list.indexOf(index.intValue) < 0) return
        delay(48L)
        runCatching { action.requestFocus() }
        shown.value = true
    }
}
