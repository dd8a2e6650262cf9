/*
 * Suspend lambda taking two arguments that writes true into a shared MutableState. invoke builds a
 * fresh copy through create, bound to the given continuation, and drives invokeSuspend directly
 * with Unit. The body never suspends, so the state is already set when invoke returns.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class EnableStateSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public EnableStateSuspendAction(MutableState state, Continuation originContinuation) {
        super(2, originContinuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnableStateSuspendAction(state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Continuation completion = (Continuation) continuation;
        // create keeps only the captured state; the scope is cast but not stored.
        EnableStateSuspendAction continuation2 = (EnableStateSuspendAction) create((CoroutineScope) scope, completion);
        Unit inst = Unit.INSTANCE;
        continuation2.invokeSuspend(inst);
        return inst;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons result = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown before the state is written, so a failed resume
        // leaves the value unchanged.
        ResultKt.throwOnFailure(obj);

        // R8 touched ProfileScreens.cachedLambda20 here (class initialisation only); that field is
        // not in this build.

        Boolean setter = true ;
        state.setValue(setter);
        // Returning Unit instead of the suspended marker ends the lambda on its first step.
        return Unit.INSTANCE;
    }
}
