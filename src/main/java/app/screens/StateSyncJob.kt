/*
 * Requests focus 40 ms later when enabledState is true while valueState is false. It then copies
 * valueState into enabledState, so the next run compares against this value. Both states must hold
 * Booleans.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class StateSyncJob(
    private val requester: FocusRequester,
    private val enabledState: MutableState<Any?>,
    private val valueState: MutableState<Any?>
) {
    suspend fun run() {
        val stateValue = valueState
        val enabledHolder = enabledState
        if (enabledHolder.value as Boolean && !(stateValue.value as Boolean)) {
            delay(40)
            requester.requestFocus()
        }
        val value = stateValue.value as Boolean
        enabledHolder.value = value
    }
}
