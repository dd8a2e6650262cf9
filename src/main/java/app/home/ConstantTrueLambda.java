/*
 * Single-argument suspend block whose every path returns Boolean.TRUE. invoke builds a fresh copy
 * bound to the given continuation and runs it, but ignores that result and returns TRUE itself.
 */
package app.home;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ConstantTrueLambda extends SuspendLambda implements Function1<Object, Object> {
    public ConstantTrueLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Always creates the copy with arity 1, whatever arity this instance was built with.
        return new ConstantTrueLambda(1, continuation);
    }

    @Override
    public final Object invoke(Object p1) {
        ((ConstantTrueLambda) create((Continuation) p1)).invokeSuspend(Unit.INSTANCE);
        return Boolean.TRUE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows when the resume value carries a failure, so a failed resume never yields TRUE.
        ResultKt.throwOnFailure($result);
        return Boolean.TRUE;
    }
}
