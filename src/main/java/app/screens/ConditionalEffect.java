package app.screens;

/**
 * Coroutine effect that calls the controller action once per launch, and only when enabled is
 * true.
 */
public final class ConditionalEffect extends O4.i_2 implements V4.e_2 {
    public final boolean enabled;
    public final n0.x_2 controller;

    public ConditionalEffect(boolean enabled, n0.x_2 controller, M4.c_2 continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.controller = controller;
    }

    @Override
    public final M4.c_2 create(Object value, M4.c_2 continuation) {
        return new ConditionalEffect(this.enabled, this.controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A fresh copy runs the body straight away. Nothing suspends, so the call completes before
        // returning.
        ConditionalEffect conditionalEffect = (ConditionalEffect) create((h5.C_2) scope, (M4.c_2) continuation);
        I4.B_2 unit = I4.B_2.a;
        conditionalEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        // When disabled, the launch finishes without touching the controller.
        if (this.enabled) {
            n0.x_2.a(this.controller);
        }
        return I4.B_2.a;
    }
}
