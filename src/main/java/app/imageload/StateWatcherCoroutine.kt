/*
 * Suspends until the lifecycle state flow emits a value accepted by LifecycleOwnerContinuation,
 * then sets v.
 */
package app.imageload

import app.autoplay.LifecycleOwnerContinuation
import kotlinx.coroutines.flow.first

suspend fun stateWatcherCoroutine(lc: androidx.lifecycle.Lifecycle, v: androidx.compose.runtime.MutableState<Boolean>) {
    lc.currentStateFlow.first(LifecycleOwnerContinuation(2, null))
    v.value = true
}
