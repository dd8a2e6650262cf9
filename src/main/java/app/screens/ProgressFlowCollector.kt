/*
 * Forwards each new non-null progress value read from the state to the callback for as long as the
 * collecting coroutine runs. When disabled, it reports 0 once and returns instead.
 */
package app.screens

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.CoroutineScope

class ProgressFlowCollector(
    private val enabled: Boolean,
    private val onProgress: (Float) -> Unit,
    private val progressState: State<Float>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) {
            onProgress.invoke(0.0f)
            return
        }
        val progressFlow = snapshotFlow { progressState.value }
            .filterNotNull()
        progressFlow.collect { onProgress(it) }
    }
}
