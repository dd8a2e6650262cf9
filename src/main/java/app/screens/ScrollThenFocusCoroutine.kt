/*
 * Runs as a suspend lambda in three steps: scroll pager to page, wait 50 ms, then request focus on
 * target. The label field records the finished step, so a resume continues with the next one.
 * create copies the three captured values into a new instance, and invoke starts it at label 0.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls [pager] to [page], waits 50 ms, then requests focus on [target].
 */
class ScrollThenFocusCoroutine : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * 0 means not started, 1 means resumed after the scroll and 2 means resumed after the delay;
     * any other value throws.
     */
    var label: Int = 0
    val pager: LazyListState
    val page: Int
    val target: FocusRequester

    constructor(pager: LazyListState, page: Int, target: FocusRequester, continuation: Continuation<*>) : super(2, continuation) {
        this.pager = pager
        this.page = page
        this.target = target
    }

    override fun create(obj: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return ScrollThenFocusCoroutine(pager, page, target, continuation)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as ScrollThenFocusCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(obj: Any): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // Each branch sets the label before it suspends. The resumed call then skips the steps
        // already done and still reaches requestFocus exactly once.
        return when (label) {
            0 -> {
                ResultKt.throwOnFailure(obj)
                label = 1
                // If the scroll finishes without suspending, the code falls through to the delay
                // in the same call.
                if (pager.scrollToItem(page, this) === coroutine_suspended) return coroutine_suspended
                label = 2
                if (DelayKt.delay(50L, this) === coroutine_suspended) return coroutine_suspended
                target.requestFocus()
                Unit
            }
            // Resumed after the scroll: any failure is thrown here, and then only the delay and
            // focus remain.
            1 -> {
                ResultKt.throwOnFailure(obj)
                label = 2
                if (DelayKt.delay(50L, this) === coroutine_suspended) return coroutine_suspended
                target.requestFocus()
                Unit
            }
            // Resumed after the 50 ms wait: only the focus request is left.
            2 -> {
                ResultKt.throwOnFailure(obj)
                target.requestFocus()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine".toString())
        }
    }
}
