/*
 * Coroutine body that computes a playback fraction between 0 and 1 and writes it into progress.
 * Nothing happens unless unwrapEnabled reports the seeking state as enabled. When ready holds a
 * value, fraction is used directly. Otherwise the position comes from seekTarget if it is set,
 * else from the player, and is clamped into 0 to duration before being divided by it. A duration
 * of zero or less gives 0. invoke creates a fresh copy and runs it immediately, with no
 * suspension.
 */
package app.player;

import kotlin.ResultKt;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import app.json.MathUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProgressUpdateSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final MutableState seeking;
    public final MutableState ready;
    public final State fraction;
    public final MutableState duration;
    public final MutableState seekTarget;
    public final MutableFloatState progress;

    public ProgressUpdateSuspendLambda(ExoPlayer player, MutableState seeking, MutableState ready,
                                        State fraction, MutableState duration, MutableState seekTarget,
                                        MutableFloatState progress, Continuation continuation) {
        super(2, continuation);
        this.player = player;
        this.seeking = seeking;
        this.ready = ready;
        this.fraction = fraction;
        this.duration = duration;
        this.seekTarget = seekTarget;
        this.progress = progress;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ProgressUpdateSuspendLambda(this.player, this.seeking, this.ready, this.fraction,
                this.duration, this.seekTarget, this.progress, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ProgressUpdateSuspendLambda updater = (ProgressUpdateSuspendLambda) create((CoroutineScope) o, (Continuation) o1);
        Unit result = Unit.INSTANCE;
        updater.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        float f;
        boolean enabled = PlaybackUtils.unwrapEnabled(this.seeking);
        Unit unit = Unit.INSTANCE;
        if (!enabled) {
            return unit;
        }
        // A non-null ready value takes priority, and fraction is then written as it is, without
        // clamping.
        if (((Long) this.ready.getValue()) != null) {
            f = ((Number) this.fraction.getValue()).floatValue();
        } else {
            State durationState = this.duration;
            long duration = ((Number) durationState.getValue()).longValue();
            if (duration > 0) {
                Long seekTargetMs = (Long) this.seekTarget.getValue();
                // A stored seek target wins over the player's current position.
                long now = seekTargetMs != null
                        ? seekTargetMs
                        : this.player.getCurrentPosition();
                long positionMs = now >= 0 ? now : 0L;
                long maxMs = ((Number) durationState.getValue()).longValue();
                if (positionMs > maxMs) {
                    positionMs = maxMs;
                }
                // With a duration of 200000 ms, a position of 50000 gives 0.25. A position of -300
                // becomes 0 and gives 0.0, and 250000 becomes 200000 and gives 1.0.
                float rawFraction = (float) positionMs / ((Number) durationState.getValue()).longValue();
                f = MathUtils.clamp(rawFraction, 0.0f, 1.0f);
            } else {
                // Taking this branch when duration is 0 or negative avoids dividing by zero.
                f = 0.0f;
            }
        }
        this.progress.setFloatValue(f);
        return unit;
    }
}
