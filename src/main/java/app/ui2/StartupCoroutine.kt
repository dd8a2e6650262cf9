/*
 * Detects drags on a pointer input scope and routes start, end, cancel and movement to callbacks
 * that share one step, with the integer choosing each callback's variant.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.catalog.DragAction
import kotlinx.coroutines.CoroutineScope

internal class StartupCoroutine(
    private val owner: PointerInputScope,
    private val step: AccountSyncStep
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.detectDragGestures(
            onDragStart = DragStartCallback(step, 0),
            onDragEnd = DragStopCallback(step, 0),
            onDragCancel = DragStopCallback(step, 1),
            onDrag = DragAction(step, 6)
        )
    }
}
