/*
 * Writes false into the captured MutableState with no condition and finishes without suspending.
 * invoke builds a fresh copy through create and runs that copy at once.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetStateEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $showDeleteConfirm$delegate;

    public ResetStateEffect(MutableState $showDeleteConfirm$delegate, Continuation $completion) {
        super(2, $completion);
        this.$showDeleteConfirm$delegate = $showDeleteConfirm$delegate;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Only the state reference carries into the copy; the first argument is ignored.
        return new ResetStateEffect(this.$showDeleteConfirm$delegate, $completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        ResetStateEffect effect = (ResetStateEffect) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // The body returns Unit directly, so discarding its result and returning Unit gives the
        // same value.
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure; the Unit passed by invoke always passes.
        ResultKt.throwOnFailure($result);
        // Runs on every launch, so the state is false afterwards whatever it held before.
        this.$showDeleteConfirm$delegate.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
