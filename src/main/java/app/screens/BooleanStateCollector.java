package app.screens;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine body that reports the current Boolean state to the callback once. It has no suspension
 * point, so it finishes on its first run.
 */
public final class BooleanStateCollector extends O4.i_2 implements V4.e_2 {
    public final V4.c_2 callback;
    public final MutableState state;

    public BooleanStateCollector(V4.c_2 callback, MutableState mutableState, M4.c_2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.state = mutableState;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new BooleanStateCollector(this.callback, this.state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((BooleanStateCollector) create((h5.C_2) coroutineScope, (M4.c_2) continuation)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        J.f_2 defaultShape = MoreEpisodesScreenKt.defaultShape;
        // Unboxing throws NullPointerException if the state holds null, and the cast throws if the
        // value isn't a Boolean.
        this.callback.invoke(Boolean.valueOf(((Boolean) this.state.getValue()).booleanValue()));
        return I4.B_2.a;
    }
}
