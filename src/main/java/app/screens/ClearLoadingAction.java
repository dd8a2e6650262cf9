/*
 * Coroutine body that sets loadingState to false once either the ready or the failed flag captured
 * at launch is true. With both flags false it returns without touching the state. It never
 * suspends, and create rebuilds it with the same two flags for each new continuation.
 */
package app.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class ClearLoadingAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean ready;

    public final boolean failed;

    public final MutableState loadingState;

    public ClearLoadingAction(boolean ready, boolean failed, MutableState loadingState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.ready = ready;
        this.failed = failed;
        this.loadingState = loadingState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ClearLoadingAction(this.ready, this.failed, this.loadingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearLoadingAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean ready = this.ready;
        // Either flag ends loading, so a failure clears loadingState just as success does. Only
        // the case where neither is set leaves the state unchanged.
        if (!ready && !this.failed) {
            return Unit.INSTANCE;
        }
        TextStyle style = MainTabsScreenKt.baseStyle;
        this.loadingState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
