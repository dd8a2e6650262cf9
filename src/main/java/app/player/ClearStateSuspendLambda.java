/*
 * Coroutine body that sets a captured Compose MutableState to null when it runs. A caller invokes
 * it with a scope and a continuation. invoke builds a fresh copy through create and runs
 * invokeSuspend on that copy straight away, so the state is cleared synchronously and the body
 * never suspends.
 */
package app.player;

import kotlin.ResultKt;

import androidx.compose.runtime.MutableState;

import java.time.format.DateTimeFormatter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearStateSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;  // the MutableState we will clear

    public ClearStateSuspendLambda(MutableState state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets its own instance bound to the new completion, but every copy shares the
        // same state object, so any copy clears that one state.
        return new ClearStateSuspendLambda(state, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ClearStateSuspendLambda updater = (ClearStateSuspendLambda) create((CoroutineScope) o, (Continuation) o1);
        Unit result = Unit.INSTANCE;
        updater.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons.COROUTINE_SUSPENDED.getClass();
        // Rethrows if the coroutine was resumed with a failure result, before the state is
        // touched.
        ResultKt.throwOnFailure(result);
        DateTimeFormatter formatter = PlaybackUtils.timeFormatter;
        state.setValue(null);
        return Unit.INSTANCE;
    }
}
