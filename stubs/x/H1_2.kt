// Adapter for androidx.compose.foundation.gestures.TapGestureDetectorKt (x.H1_2): detectTapGestures$default as R8
// left it, with the continuation before the mask and the constant onLongPress (null) removed.
package x

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object H1_2 {
    /**
     * scope.detectTapGestures(onDoubleTap, onPress = onPress, onTap = onTap) with the defaults the mask names
     * (bit 0 onDoubleTap, bit 1 onLongPress, bit 2 onPress, bit 3 onTap); returns COROUTINE_SUSPENDED while it runs.
     */
    @JvmStatic fun d(
        scope: PointerInputScope, onDoubleTap: ((Offset) -> Unit)?, onPress: (suspend PressGestureScope.(Offset) -> Unit)?,
        onTap: ((Offset) -> Unit)?, continuation: Continuation<Unit>, mask: Int
    ): Any? {
        val detect: suspend () -> Unit = {
            scope.detectTapGestures(
                onDoubleTap = if (mask and 1 != 0) null else onDoubleTap,
                onPress = if (mask and 4 != 0 || onPress == null) ({ }) else onPress,
                onTap = if (mask and 8 != 0) null else onTap,
            )
        }
        return detect.startCoroutineUninterceptedOrReturn(continuation)
    }
}
