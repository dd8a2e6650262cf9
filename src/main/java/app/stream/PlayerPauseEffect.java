/*
 * Coroutine body that, when its flag is set, pauses an ExoPlayer, clears play-when-ready and
 * reports false through a callback read from a Compose State. invoke builds a fresh copy with the
 * same captured values and runs its body once without suspending.
 */
package app.stream;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerPauseEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final State stateHolder;
    public final boolean shouldPause;

    public PlayerPauseEffect(
            boolean shouldPause,
            ExoPlayer player,
            State stateHolder,
            Continuation continuation
    ) {
        // The 2 is the lambda's arity: scope and continuation.
        super(2, continuation);
        this.shouldPause = shouldPause;
        this.player = player;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PlayerPauseEffect(shouldPause, player, stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is only cast, not kept; the copy runs at once and Unit is returned whatever
        // the body did.
        PlayerPauseEffect effect = (PlayerPauseEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);

        // With shouldPause false nothing happens. The callback is read from the State when this
        // runs, so the current one is called; it must be a Function1 taking a Boolean.
        if (shouldPause) {
            player.pause();
            player.setPlayWhenReady(false);
            ((Function1) stateHolder.getValue()).invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
