/*
 * Runs a captured no-argument action once inside a coroutine, as a block over a CoroutineScope.
 * create copies the action into a fresh instance tied to the new continuation, and invoke runs
 * that instance at once. The action is called synchronously and nothing suspends.
 */
package app.home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function0 action;

    public InvokeActionEffect(Function0 function0, Continuation completion) {
        super(2, completion);
        this.action = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new InvokeActionEffect(this.action, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeActionEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // An exception from the action is not caught here; it propagates out of invokeSuspend to
        // the coroutine.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
