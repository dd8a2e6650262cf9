package app.screens;

import O4.SuspendLambda;
import V4.Function2;
import h5.CoroutineScope;
import I4.Unit;
import M4.Continuation;
import N4.CoroutineSingletons;

/**
 * Calls the handle only when enabled is true and blocked is false. Any other combination returns
 * without touching the handle.
 */
public final class ReleaseOnStopAction extends SuspendLambda implements Function2 {

    public final boolean enabled;

    public final boolean blocked;

    public final n0.x_2 handle;

    public ReleaseOnStopAction(boolean enabled, boolean blocked, n0.x_2 handle, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.blocked = blocked;
        this.handle = handle;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReleaseOnStopAction(this.enabled, this.blocked, this.handle, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseOnStopAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        // Blocked takes priority over enabled.
        if (this.enabled && !this.blocked) {
            n0.x_2.a(this.handle);
        }
        return Unit.INSTANCE;
    }
}
