/*
 * Runs the cursor blink task for the given blink state inside a child coroutine scope, suspending
 * until that task completes.
 */
package app.ui2

import app.textinput.CursorBlinkState
import app.textinput.CursorBlinkTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class DispatchCoroutine(private val cursorState: CursorBlinkState) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(CursorBlinkTask(cursorState))
    }
}
