/*
 * Returns at once while loading, when the panel is hidden, or when panelState is not OPTIONS.
 * Otherwise it waits 40 ms and focuses the primary or secondary requester. These conditions are
 * checked only before the delay.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun optionsFocusCoroutine(
    primaryFocus: FocusRequester,
    secondaryFocus: FocusRequester,
    isLoading: State<Boolean>,
    isVisible: MutableState<Boolean>,
    panelState: MutableState<DispatchTarget>,
    focusTarget: State<SlotKind>,
) {
    if (isLoading.value || !isVisible.value || panelState.value != DispatchTarget.OPTIONS) {
        return
    }

    delay(40L)
    // Any value other than SlotKind.PRIMARY focuses secondaryFocus.
    if (focusTarget.value == SlotKind.PRIMARY) {
        primaryFocus.requestFocus()
    } else {
        secondaryFocus.requestFocus()
    }
}
