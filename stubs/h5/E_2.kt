// Adapter for the R8 name h5.E_2: kotlinx.coroutines.BuildersKt (merged with other coroutine facades).
// Only launch in its $default form, which Java cannot call; the mask keeps the original bit positions.
package h5

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object E_2 {
    /** scope.launch(context, start, block) with the defaults the mask names (bit 0 context, bit 1 start). */
    @JvmStatic fun x(
        scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
        block: Function2<CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?>, mask: Int
    ): Job = scope.launch(
        if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
        if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
        block as suspend CoroutineScope.() -> Unit
    )
}
