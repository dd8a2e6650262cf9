/*
 * Sets the captured MutableState to false when the captured confirm value is false, and leaves it
 * alone when it is true. create copies both captured values into a new instance bound to a fresh
 * continuation. invoke builds that copy and runs invokeSuspend on it straight away, which returns
 * without suspending.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConditionalResetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read once per run: true skips the write entirely.
     */
    public final boolean $confirm;
    public final MutableState $showDeleteConfirm$delegate;

    public ConditionalResetEffect(MutableState $showDeleteConfirm$delegate, boolean $confirm, Continuation $completion) {
        // The 2 is the lambda's arity, matching the two arguments invoke receives.
        super(2, $completion);
        this.$confirm = $confirm;
        this.$showDeleteConfirm$delegate = $showDeleteConfirm$delegate;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // The first argument is not used; only the captured state and flag carry over.
        return new ConditionalResetEffect(this.$showDeleteConfirm$delegate, this.$confirm, $completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Each call runs a new instance, so separate launches never share coroutine state.
        ConditionalResetEffect effect = (ConditionalResetEffect) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; when invoke passes Unit, this check does
        // nothing.
        ResultKt.throwOnFailure($result);
        // Example: confirm=false writes false into the state; confirm=true returns Unit and the
        // state keeps whatever it held.
        if (!this.$confirm) {
            this.$showDeleteConfirm$delegate.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
