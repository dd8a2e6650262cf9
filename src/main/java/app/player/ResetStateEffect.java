/*
 * Coroutine body that sets one Boolean state to false each time it runs, with no condition and no
 * suspension. Each invoke makes a new instance through create, bound to the given continuation,
 * while the same captured state is reused.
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

public final class ResetStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public ResetStateEffect(final MutableState<Boolean> flagState, final Continuation continuation) {
        super(2, continuation);
        this.flagState = flagState;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new ResetStateEffect(flagState, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((ResetStateEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object suspendReturnValue = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so the state is only cleared on a normal start.
        ResultKt.throwOnFailure($result);
        DateTimeFormatter timeFormatter = PlaybackUtils.timeFormatter;
        flagState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public final MutableState<Boolean> flagState;
}
