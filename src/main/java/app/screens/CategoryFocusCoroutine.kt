/*
 * Runs once as a two-argument suspend lambda: invoke builds a fresh copy through create and drives
 * invokeSuspend, whose label field records where to resume. When the categories screen is showing,
 * no category enter is pending, focus was not yet placed and rows exist, it waits 40 ms and then
 * requests focus. Setting autoFocused afterwards makes later runs fail the guard and do nothing.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * On the categories screen, when no category enter is pending and focus was not placed yet,
 * waits 40 ms, focuses the first target and marks focus as placed.
 */
class CategoryFocusCoroutine : SuspendLambda, (Any?, Any?) -> Any? {
    /**
     * 0 means not started and 1 means resumed after the delay; any other value makes invokeSuspend
     * throw.
     */
    var label: Int = 0
    /**
     * Selects the target: false focuses first, true focuses all[0], so all must hold at least one
     * requester when this is true.
     */
    val focused: Boolean
    val first: FocusRequester
    val all: List<FocusRequester>
    val screenState: MutableState<HomeState>
    val pendingCategoryEnter: MutableState<Boolean>
    val autoFocused: MutableState<Boolean>
    val rows: State<List<*>>

    constructor(
        focused: Boolean,
        first: FocusRequester,
        all: List<FocusRequester>,
        screenState: MutableState<HomeState>,
        pendingCategoryEnter: MutableState<Boolean>,
        autoFocused: MutableState<Boolean>,
        rows: State<List<*>>,
        continuation: Continuation<*>
    ) : super(2, continuation) {
        this.focused = focused
        this.first = first
        this.all = all
        this.screenState = screenState
        this.pendingCategoryEnter = pendingCategoryEnter
        this.autoFocused = autoFocused
        this.rows = rows
    }

    /**
     * Copies every captured value into a new instance bound to the given continuation, so each run
     * starts at label 0.
     */
    override fun create(obj: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return CategoryFocusCoroutine(focused, first, all, screenState, pendingCategoryEnter, autoFocused, rows, continuation)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as CategoryFocusCoroutine).invokeSuspend(Unit)
    }

    /**
     * The four conditions are checked only before the delay; the resumed path focuses without
     * checking them again.
     */
    override fun invokeSuspend(obj: Any): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine".toString())
            }
            // Resumed after the 40 ms delay: any failure passed in is thrown here before focus is
            // requested.
            ResultKt.throwOnFailure(obj)
            (if (!focused) first else all[0]).requestFocus()
            autoFocused.value = true
        } else {
            ResultKt.throwOnFailure(obj)
            if (screenState.value == HomeState.Categories && !pendingCategoryEnter.value && !autoFocused.value &&
                rows.value.isNotEmpty()
            ) {
                // Set before delay so that a suspended delay resumes into the label 1 branch.
                label = 1
                if (DelayKt.delay(40L, this) === coroutine_suspended) {
                    return coroutine_suspended
                }
                (if (!focused) first else all[0]).requestFocus()
                // Reached when delay returns without suspending, so the same focus step runs
                // inline.
                autoFocused.value = true
            }
        }
        return Unit
    }
}
