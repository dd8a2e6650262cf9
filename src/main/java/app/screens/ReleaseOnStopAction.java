/*
 * Coroutine body that passes the captured focus requester to n0.x_2.a, only when enabled is true
 * and blocked is false. It then completes without suspending. create rebuilds it with the same
 * flags and requester for each new continuation, so the decision uses values fixed at
 * construction.
 */
package app.screens;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReleaseOnStopAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean enabled;

    public final boolean blocked;

    public final FocusRequester handle;

    public ReleaseOnStopAction(boolean enabled, boolean blocked, FocusRequester handle, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.blocked = blocked;
        this.handle = handle;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReleaseOnStopAction(this.enabled, this.blocked, this.handle, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseOnStopAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // If enabled is false or blocked is true, the body returns without any call.
        if (this.enabled && !this.blocked) {
            n0.x_2.a(this.handle);
        }
        return Unit.INSTANCE;
    }
}
