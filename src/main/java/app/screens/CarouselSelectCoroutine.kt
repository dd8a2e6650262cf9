package app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * On the categories screen, when [visible] is set and rows exist, waits 80 ms,
 * focuses the item at the clamped [index] and clears [visible].
 */
class CarouselSelectCoroutine : SuspendLambda, (Any?, Any?) -> Any? {
    var label: Int = 0
    val items: List<FocusRequester>
    val screenState: MutableState<HomeState>
    val visible: MutableState<Boolean>
    val list: State<List<*>>
    val index: MutableIntState

    constructor(
        items: List<FocusRequester>,
        screenState: MutableState<HomeState>,
        visible: MutableState<Boolean>,
        list: State<List<*>>,
        index: MutableIntState,
        continuation: Continuation<*>
    ) : super(2, continuation) {
        this.items = items
        this.screenState = screenState
        this.visible = visible
        this.list = list
        this.index = index
    }

    override fun create(obj: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return CarouselSelectCoroutine(items, screenState, visible, list, index, continuation)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as CarouselSelectCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(obj: Any): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val list = list
        val visible = visible
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(obj)
                // The guard is evaluated once before the 80 ms delay; only the rows being empty is
                // rechecked after resuming.
                if (screenState.value != HomeState.Categories || !visible.value || list.value.isEmpty()) {
                    return Unit
                }
                label = 1
                if (DelayKt.delay(80L, this) === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> ResultKt.throwOnFailure(obj)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine".toString())
        }
        // The index is clamped to the current rows. For example, index 7 with 5 rows gives 4, and
        // -1 gives 0. An empty list after the delay ends the run here, before clamping.
        if (list.value.isEmpty()) {
            return Unit
        }
        val idx = index.intValue.coerceIn(0, list.value.lastIndex)
        // items needs at least as many entries as the list has rows for the clamped index to
        // exist.
        items[idx].requestFocus()
        // Clearing visible makes later runs fail the guard until it is set again.
        visible.value = false
        return Unit
    }
}
