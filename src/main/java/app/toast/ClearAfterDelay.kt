package app.toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

/**
 * Copies a present [toast] into [displayed] at once; when there is none,
 * clears [displayed] after 280 ms.
 */
suspend fun syncDisplayedToast(toast: State<AppToastPayload?>, displayed: MutableState<AppToastPayload?>) {
    if (toast.value != null) {
        displayed.value = toast.value
    } else {
        // If cancelled during this delay, displayed is never cleared.
        delay(280L)
        displayed.value = null
    }
}
