package app.toast

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.coroutines.Continuation

/**
 * The onPress handler of an [ActionModal] row (see [PointerDragHandler]): a press that ends in a
 * release on the row runs [onClick]; a cancelled press runs nothing. A tap also ends the wait for
 * the release of the key that opened the modal (see [handleActionKeyEvent]), so [pending] is set
 * to false. [dismissOnClick] and [isLast] are the row's flags as its caller passes them; the
 * press does not depend on them. [continuation] is the slot R8 kept for the lambda's own
 * continuation; callers pass null.
 */
class PressHandler(
    private val dismissOnClick: Boolean,
    private val onClick: () -> Unit,
    private val isLast: Boolean,
    private val pending: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        if (scope.tryAwaitRelease()) {
            pending.value = false
            onClick()
        }
    }
}
