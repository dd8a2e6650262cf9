/*
 * Coroutine body that reads the Boolean currently held in flagState and passes it to the captured
 * callback, then completes without suspending. create rebuilds it with the same callback and state
 * for each new continuation.
 */
package app.screens;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class FlagCallbackAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final kotlin.jvm.functions.Function1 callback;

    public final MutableState flagState;

    public FlagCallbackAction(kotlin.jvm.functions.Function1 callback, MutableState flagState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.flagState = flagState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FlagCallbackAction(this.callback, this.flagState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlagCallbackAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The value read may already differ from its value at launch if flagState changed in
        // between.
        // MainTabsScreenKt.getFlag was the delegate getter of this state: its current value.
        Boolean flag = (Boolean) this.flagState.getValue();
        // The callback gets the boxed Boolean as read, so a null held in flagState reaches the
        // callback as null rather than failing here.
        this.callback.invoke(flag);
        return Unit.INSTANCE;
    }
}
