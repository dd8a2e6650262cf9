/*
 * Reads a Compose state as a flow and passes each distinct value to a ConnectionStateCollector
 * that shares this watcher's animatable and visible status. watch suspends until its coroutine is
 * cancelled.
 */
package app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectionStateWatcher(
    private val snapshotSource: State<NetworkStatus?>,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val visibleState: MutableState<NetworkStatus?>,
) {
    suspend fun watch() {
        val collector = ConnectionStateCollector(animatable, visibleState)
        // collectLatest cancels an unfinished collect when a newer value arrives, so a new status
        // can cut off a running animation before visibleState is set.
        snapshotFlow { snapshotSource.value }
            .distinctUntilChanged()
            .collectLatest { collector.collect(it) }
    }
}
