package app.screens

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the pending flag of [controller]; when a tag is given and the other slot is filled,
 * snaps its progress to 0 and animates it to 1.
 */
class AlphaAnimateCoroutine : SuspendLambda, (Any?, Any?) -> Any? {
    var label: Int = 0
    val tag: String?
    val controller: FieldState

    constructor(tag: String?, controller: FieldState, continuation: Continuation<*>) : super(2, continuation) {
        this.tag = tag
        this.controller = controller
    }

    override fun create(obj: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return AlphaAnimateCoroutine(tag, controller, continuation)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as AlphaAnimateCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(obj: Any): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val value = Unit
        val controller = controller
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(obj)
                // 1 - activeSlot selects the other slot, so slot 1 is checked when activeSlot is
                // 0. Without a tag or an occupied other slot, only pendingFade is cleared.
                if (tag == null || controller.slots[1 - controller.activeSlot] == null) {
                    controller.pendingFade = false
                    return value
                }
                // pendingFade is cleared before any suspension on both paths.
                controller.pendingFade = false
                label = 1
                // Snapping to 0 first means the fade always runs the full 0 to 1 range. Resuming
                // with label 1 falls through to the animation below.
                if (controller.progress.snapTo(0.0f, this) === coroutine_suspended) return coroutine_suspended
                value
            }
            1 -> {
                ResultKt.throwOnFailure(obj)
                value
            }
            2 -> {
                ResultKt.throwOnFailure(obj)
                return value
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine".toString())
        }
        val target = 1.0f
        val spec = crossfadeSpec
        // label 2 means the animation has ended, so resuming just returns.
        label = 2
        if (controller.progress.animateTo(target, spec, this) === coroutine_suspended) return coroutine_suspended
        return value
    }
}
