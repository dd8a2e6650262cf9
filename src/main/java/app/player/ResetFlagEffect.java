/*
 * Coroutine body that clears one Boolean state whenever another Boolean state reads false, running
 * to completion in a single call. invoke builds a fresh instance through create, bound to the
 * given continuation, and runs it with Unit as the result.
 */
package app.player;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.time.format.DateTimeFormatter;

public final class ResetFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState<Boolean> sourceState;
    public final MutableState<Boolean> flagState;

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object suspendReturnValue = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the coroutine was resumed with a failure, before any state is
        // touched.
        ResultKt.throwOnFailure($result);
        DateTimeFormatter timeFormatter = PlaybackUtils.timeFormatter;
        // Only a false source clears the flag. A true source leaves the flag untouched, and a null
        // source value throws on unboxing.
        if (!(Boolean) sourceState.getValue()) {
            flagState.setValue(Boolean.FALSE);
        }

        return Unit.INSTANCE;
    }

    public ResetFlagEffect(final MutableState<Boolean> sourceState, final MutableState<Boolean> flagState, final Continuation continuation) {
        super(2, continuation);
        this.sourceState = sourceState;
        this.flagState = flagState;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new ResetFlagEffect(sourceState, flagState, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((ResetFlagEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
