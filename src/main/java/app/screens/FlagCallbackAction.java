package app.screens;

import androidx.compose.runtime.MutableState;
import O4.SuspendLambda;
import V4.Function1;
import V4.Function2;
import h5.CoroutineScope;
import I4.Unit;
import M4.Continuation;
import N4.CoroutineSingletons;

/**
 * Passes the current flag to the callback once per run of the coroutine. The flag is read when the
 * body runs, not when the action is created.
 */
public final class FlagCallbackAction extends SuspendLambda implements Function2 {

    public final Function1 callback;

    public final MutableState flagState;

    public FlagCallbackAction(Function1 callback, MutableState flagState, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.flagState = flagState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlagCallbackAction(this.callback, this.flagState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlagCallbackAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        // The value read may already differ from its value at launch if flagState changed in
        // between.
        Boolean flag = MainTabsScreenKt.getFlag(this.flagState);
        this.callback.invoke(flag);
        return Unit.INSTANCE;
    }
}
