/*
 * Runs as a pointer-input coroutine: awaitEachGesture repeats its block for every gesture until
 * cancelled, handing each to a BootstrapContinuation built from step.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal class ObserveCoroutine(
    private val owner: PointerInputScope,
    private val step: AccountSyncStep
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.awaitEachGesture(BootstrapContinuation(step, null))
    }
}
