/*
 * Coroutine body that, each time it runs, writes false into a shared Boolean state unless it was
 * built with keepFlag set. invoke builds a fresh instance through create, bound to the given
 * continuation, then runs invokeSuspend straight to completion because there is no suspension
 * point.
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

public final class ClearFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState<Boolean> flagState;

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object suspendReturnValue = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // With keepFlag true the state is left as it is. With keepFlag false and the flag true,
        // the flag ends false.
        if (!keepFlag) {
            PlaybackUtils.writeFlag(flagState, false);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new ClearFlagEffect(flagState, keepFlag, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((ClearFlagEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public ClearFlagEffect(final MutableState<Boolean> flagState, final boolean keepFlag, final Continuation continuation) {
        super(2, continuation);
        this.keepFlag = keepFlag;
        this.flagState = flagState;
    }

    public final boolean keepFlag;
}
