/*
 * Suspend block that launches two sibling coroutines in the scope it receives:
 * StartupRetryCoroutine.run and the run of a new SetFlagCoroutine. Both start right away with no
 * extra context, and neither waits for the other.
 */
package app.home;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class StartupLaunchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the scope given to create, which invokeSuspend launches into.
     */
    public Object p$0;

    public StartupLaunchLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Always uses arity 2, whatever the original constructor was given.
        StartupLaunchLambda startupLaunchLambda = new StartupLaunchLambda(2, continuation);
        startupLaunchLambda.p$0 = obj;
        return startupLaunchLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((StartupLaunchLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CoroutineScope coroutineScope = (CoroutineScope) this.p$0;
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, cont) -> StartupRetryCoroutine.run((Continuation) cont));
        // The second launch's Job is the block's result. The first Job is not kept, so only the
        // second can be joined or cancelled through the return value.
        return BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, cont) -> new SetFlagCoroutine().run((Continuation) cont));
    }
}
