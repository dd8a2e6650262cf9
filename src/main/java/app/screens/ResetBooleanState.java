package app.screens;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine body that sets the state to false once when launched. It has no suspension point.
 */
public final class ResetBooleanState extends O4.i_2 implements V4.e_2 {
    public final MutableState $state;

    public ResetBooleanState(MutableState mutableState, M4.c_2 continuation) {
        super(2, continuation);
        this.$state = mutableState;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new ResetBooleanState(this.$state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ResetBooleanState) create((h5.C_2) coroutineScope, (M4.c_2) continuation)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        // Any observer of this state sees false after the launch, whatever it held before.
        this.$state.setValue(Boolean.FALSE);
        return I4.B_2.a;
    }
}
