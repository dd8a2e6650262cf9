/*
 * Coroutine body that binds an ExoPlayer to a PlayerView held in Compose state once the view, the
 * current item and the video id are all present, then calls TrailerPlayerKt.prepareView on the
 * view. invoke makes a fresh copy with the same states and player and runs it once without
 * suspending. Each run reads the states afresh, so a run made before all three are set does
 * nothing.
 */
package app.stream;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public final class PlayerViewAttach extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState viewState;
    public final ExoPlayer player;
    public final MutableState itemState;
    public final MutableState videoIdState;

    /**
     * Parameter order differs from field order; create passes arguments in this constructor's
     * order.
     */
    public PlayerViewAttach(
            Continuation continuation,
            MutableState viewState,
            MutableState itemState,
            MutableState videoIdState,
            ExoPlayer player
    ) {
        super(2, continuation);
        this.viewState = viewState;
        this.player = player;
        this.itemState = itemState;
        this.videoIdState = videoIdState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PlayerViewAttach(continuation, viewState, itemState, videoIdState, player);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlayerViewAttach effect = (PlayerViewAttach) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);

        PlayerView playerView = (PlayerView) viewState.getValue();
        // The video id value must be a String or null, or the cast throws.
        if (playerView != null && itemState.getValue() != null
                && (String) videoIdState.getValue() != null) {
            // Rebinding is skipped when the view already holds this player, but prepareView still
            // runs on every pass that meets the checks.
            if (playerView.getPlayer() != player) {
                playerView.setPlayer(player);
            }
            TrailerPlayerKt.prepareView(playerView);
        }
        return Unit.INSTANCE;
    }
}
