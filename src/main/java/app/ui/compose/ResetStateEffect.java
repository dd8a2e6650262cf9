package app.ui.compose;

import androidx.compose.runtime.MutableState;

import I4.B_2;
import M4.c_2;
import M4.f_2;
import N4.a_2;
import O4.i_2;
import V4.e_2;

/**
 * Coroutine body that sets $showDeleteConfirm$delegate to false. It finishes without ever
 * suspending.
 */
public final class ResetStateEffect extends i_2 implements e_2 {
    public final MutableState $showDeleteConfirm$delegate;

    public ResetStateEffect(MutableState $showDeleteConfirm$delegate, c_2 $completion) {
        super(2, $completion);
        this.$showDeleteConfirm$delegate = $showDeleteConfirm$delegate;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        // Each run gets a fresh instance bound to the same state and the new completion.
        return new ResetStateEffect(this.$showDeleteConfirm$delegate, $completion);
    }

    @Override // V4.e_2
    public final Object invoke(Object p1, Object p2) {
        // invokeSuspend is called directly and its result is discarded, so the caller always
        // receives Unit.
        ResetStateEffect effect = (ResetStateEffect) create(p1, (c_2) p2);
        B_2 unit = B_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        a_2 coroutine_suspended = a_2.COROUTINE_SUSPENDED;
        f_2.U($result);
        // read only so that its class gets initialized
        float baseSize = MobileDimens.baseSize;
        this.$showDeleteConfirm$delegate.setValue(Boolean.FALSE);
        return B_2.a;
    }
}
