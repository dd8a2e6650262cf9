package app.autoplay;

/**
 * Coroutine body of arity 2 that calls n0.x_2.a once on the captured session.
 */
public final class DismissCoroutine extends O4.i_2 implements V4.e_2 {
    public final n0.x_2 $session;

    public DismissCoroutine(n0.x_2 session, M4.c_2 continuation) {
        super(2, continuation);
        this.$session = session;
    }

    @Override
    public final M4.c_2 create(Object value, M4.c_2 continuation) {
        return new DismissCoroutine($session, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // The body runs within invoke itself, and unit is always returned.
        DismissCoroutine coroutine = (DismissCoroutine) create((h5.C_2) value1, (M4.c_2) value2);
        I4.B_2 unit = I4.B_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(value);

        n0.x_2 session = $session;
        n0.x_2.a(session);

        return I4.B_2.a;
    }
}
