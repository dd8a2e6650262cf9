package app.screens;

import androidx.compose.runtime.MutableState;
import O4.SuspendLambda;
import V4.Function2;
import h5.CoroutineScope;
import I4.Unit;
import M4.Continuation;
import N4.CoroutineSingletons;

/**
 * One-shot transfer. When flagState is true, it sets the flag on target and clears flagState, so
 * later runs do nothing until flagState is set again.
 */
public final class ResetFlagAction extends SuspendLambda implements Function2 {

    public final MutableState target;

    public final MutableState flagState;

    public ResetFlagAction(MutableState flagState, MutableState target, Continuation continuation) {
        super(2, continuation);
        this.flagState = flagState;
        this.target = target;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagAction(this.flagState, this.target, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        MutableState flagState = this.flagState;
        T0.O_2 style = MainTabsScreenKt.baseStyle;
        Boolean flag = (Boolean) flagState.getValue();
        // A false flag leaves both states unchanged.
        if (flag.booleanValue()) {
            // The target is set before the source is cleared. Anything watching both states never
            // sees both of them false at once.
            MainTabsScreenKt.setFlag(this.target, true);
            flagState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
