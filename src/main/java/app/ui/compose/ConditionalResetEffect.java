package app.ui.compose;

import androidx.compose.runtime.MutableState;

import I4.B_2;
import M4.c_2;
import M4.f_2;
import N4.a_2;
import O4.i_2;
import V4.e_2;

/**
 * Like ResetStateEffect, but it clears the delete confirmation only when $confirm is false.
 */
public final class ConditionalResetEffect extends i_2 implements e_2 {
    public final boolean $confirm;
    public final MutableState $showDeleteConfirm$delegate;

    public ConditionalResetEffect(MutableState $showDeleteConfirm$delegate, boolean $confirm, c_2 $completion) {
        super(2, $completion);
        this.$confirm = $confirm;
        this.$showDeleteConfirm$delegate = $showDeleteConfirm$delegate;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        // Copies $confirm so the new instance makes the same choice.
        return new ConditionalResetEffect(this.$showDeleteConfirm$delegate, this.$confirm, $completion);
    }

    @Override // V4.e_2
    public final Object invoke(Object p1, Object p2) {
        ConditionalResetEffect effect = (ConditionalResetEffect) create(p1, (c_2) p2);
        B_2 unit = B_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        a_2 coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        f_2.U($result);
        // When $confirm is true, the state is left exactly as it was.
        if (!this.$confirm) {
            // read only so that its class gets initialized
            float baseSize = MobileDimens.baseSize;
            this.$showDeleteConfirm$delegate.setValue(Boolean.FALSE);
        }
        return B_2.a;
    }
}
