/*
 * Coroutine body that stops an ExoPlayer when its captured flag is true. invoke makes a fresh copy
 * with the same player and flag and runs its body once, returning Unit without suspending.
 */
package app.stream;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerStopEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final boolean shouldStop;

    public PlayerStopEffect(boolean shouldStop, ExoPlayer player, Continuation continuation) {
        super(2, continuation);
        this.shouldStop = shouldStop;
        this.player = player;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; the copy shares this instance's player reference and
        // flag.
        return new PlayerStopEffect(shouldStop, player, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlayerStopEffect effect = (PlayerStopEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming value carries a failure; the invoke shown passes Unit, so this
        // passes there.
        ResultKt.throwOnFailure(value);

        // The player is stopped only when shouldStop is true; false leaves it untouched.
        if (shouldStop) {
            player.stop();
        }
        return Unit.INSTANCE;
    }
}
