/*
 * Coroutine body that sets an ExoPlayer's volume from a Boolean Compose state: muted gives 0.0,
 * unmuted 1.0. invoke builds a fresh copy with the same player and state and runs it once without
 * suspending.
 */
package app.stream;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerVolumeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final State muted;

    public PlayerVolumeEffect(ExoPlayer player, State muted, Continuation continuation) {
        super(2, continuation);
        this.player = player;
        this.muted = muted;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PlayerVolumeEffect(player, muted, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlayerVolumeEffect effect = (PlayerVolumeEffect) create((CoroutineScope) scope, (Continuation) continuation);
        effect.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);

        // Read when the body runs, so the latest state is applied; a null value fails when unboxed
        // on the next line.
        Boolean isMuted = (Boolean) muted.getValue();
        // Only two levels exist: true gives 0.0f (silent), false gives 1.0f (full).
        float volume = isMuted ? 0.0f : 1.0f;

        player.setVolume(volume);
        return Unit.INSTANCE;
    }
}
