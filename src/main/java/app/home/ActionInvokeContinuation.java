/*
 * Adapts a plain Function0 to the suspend-lambda shape with a scope and a completion. create
 * copies the captured action into an instance tied to the new completion, and invoke runs that
 * copy straight away. invokeSuspend checks the resume value, calls the action once and returns
 * Unit; no step suspends, so the action finishes before invoke returns.
 */
package app.home;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionInvokeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public ActionInvokeContinuation(Function0 action, Continuation completion) {
        super(2, completion);
        this.$action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ActionInvokeContinuation(this.$action, completion);
    }

    /**
     * A fresh instance is built for each call, and its result is discarded in favour of Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        ActionInvokeContinuation continuation = (ActionInvokeContinuation) create(scope, (Continuation) completion);
        continuation.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in is rethrown here and the action is skipped; invoke always passes
        // Unit, which passes this check.
        ResultKt.throwOnFailure(result);
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}
