/*
 * Records the connectivity result; only when online does it set visible to true and start the
 * deferred warmup, and going offline never resets visible.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.startup.ConnectivityChecker
import kotlinx.coroutines.coroutineScope

internal suspend fun toggleVisibility(
    onlineState: MutableState<Boolean>,
    visible: MutableState<Boolean>
) {
    val isOnline = ConnectivityChecker.checkConnectivity()
    onlineState.value = isOnline
    if (isOnline) {
        visible.value = true
        ConnectivityChecker.deferredWarmup()
    }
}
