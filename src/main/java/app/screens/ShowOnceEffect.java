package app.screens;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine effect that runs the controller action at most once, and only when showOnce is false.
 * shownState records that it has already run.
 */
public final class ShowOnceEffect extends O4.i_2 implements V4.e_2 {
    public final boolean showOnce;
    public final n0.x_2 controller;
    public final MutableState shownState;

    public ShowOnceEffect(boolean showOnce, n0.x_2 controller, MutableState shownState, M4.c_2 continuation) {
        super(2, continuation);
        this.showOnce = showOnce;
        this.controller = controller;
        this.shownState = shownState;
    }

    @Override
    public final M4.c_2 create(Object value, M4.c_2 continuation) {
        return new ShowOnceEffect(this.showOnce, this.controller, this.shownState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation runs on a fresh copy and returns right away. The body has no suspension
        // point.
        ShowOnceEffect effect = (ShowOnceEffect) create((h5.C_2) scope, (M4.c_2) continuation);
        I4.B_2 unit = I4.B_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        // When showOnce is true the effect does nothing and shownState is left alone.
        if (!this.showOnce) {
            MutableState mutableState = this.shownState;
            I4.q_2 cachedValue = ProfileScreens.cachedLambda20;
            // The flag in shownState keeps this from running more than once.
            if (!((Boolean) mutableState.getValue()).booleanValue()) {
                n0.x_2.a(this.controller);
                // Set only after the call returns. If the call throws, the flag stays false and a
                // later run tries again.
                mutableState.setValue(Boolean.TRUE);
            }
        }
        return I4.B_2.a;
    }
}
