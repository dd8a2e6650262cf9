package app.screens;

import androidx.compose.runtime.MutableState;
import O4.SuspendLambda;
import V4.Function2;
import h5.CoroutineScope;
import I4.Unit;
import M4.Continuation;
import N4.CoroutineSingletons;

/**
 * Clears the loading flag once loading has either succeeded or failed. While neither ready nor
 * failed is set, the state is left alone.
 */
public final class ClearLoadingAction extends SuspendLambda implements Function2 {

    public final boolean ready;

    public final boolean failed;

    public final MutableState loadingState;

    public ClearLoadingAction(boolean ready, boolean failed, MutableState loadingState, Continuation continuation) {
        super(2, continuation);
        this.ready = ready;
        this.failed = failed;
        this.loadingState = loadingState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearLoadingAction(this.ready, this.failed, this.loadingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearLoadingAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        boolean ready = this.ready;
        // Both flags false means loading is still in progress, so the method returns early.
        if (!ready && !this.failed) {
            return Unit.INSTANCE;
        }
        T0.O_2 style = MainTabsScreenKt.baseStyle;
        // This action only ever writes false. It never turns loading back on.
        this.loadingState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
