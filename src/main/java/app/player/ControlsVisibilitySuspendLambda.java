/*
 * Coroutine body that, when run, decides whether to arm a pending flag and seed a progress value.
 * It reads a number from visible, and a value of zero or less clears pending. Otherwise it changes
 * nothing if pending is already true or hidden holds a non-null value. In the remaining case it
 * copies duration into progress and sets pending to true. invoke creates a fresh instance and runs
 * its body directly, with no suspension.
 */
package app.player;

import kotlin.ResultKt;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.time.format.DateTimeFormatter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ControlsVisibilitySuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState visible;
    public final MutableState pending;
    public final MutableState hidden;
    public final State duration;
    public final MutableFloatState progress;

    public ControlsVisibilitySuspendLambda(MutableState visible, MutableState pending,
                                            MutableState hidden, State duration,
                                            MutableFloatState progress, Continuation completion) {
        super(2, completion);
        this.visible = visible;
        this.pending = pending;
        this.hidden = hidden;
        this.duration = duration;
        this.progress = progress;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ControlsVisibilitySuspendLambda(
                this.visible,
                this.pending,
                this.hidden,
                this.duration,
                this.progress,
                completion
        );
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ControlsVisibilitySuspendLambda updater = (ControlsVisibilitySuspendLambda) create((CoroutineScope) o, (Continuation) o1);
        Unit result = Unit.INSTANCE;
        updater.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        State visibleState = this.visible;

        DateTimeFormatter formatter = PlaybackUtils.timeFormatter;
        // visible must hold a Number. For example, 0 or -5 clears pending, while 3000 goes on to
        // the checks below.
        long remaining = ((Number) visibleState.getValue()).longValue();

        Unit unit = Unit.INSTANCE;
        MutableState pending = this.pending;
        if (remaining <= 0) {
            pending.setValue(false);
            return unit;
        }

        // This early return keeps an already pending run, or one where hidden is set, from having
        // its progress overwritten. pending must hold a non-null Boolean, or unboxing it throws.
        if (((Boolean) pending.getValue()) || ((Long) hidden.getValue()) != null) {
            return unit;
        }

        float durationValue = ((Number) duration.getValue()).floatValue();
        progress.setFloatValue(durationValue);

        pending.setValue(true);
        return unit;
    }
}
