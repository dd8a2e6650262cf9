package app.home;

/**
 * Two-argument block that runs $action once and finishes. Nothing in it suspends.
 */
public final class ActionInvokeContinuation extends O4.i_2 implements V4.e_2 {
    public final V4.a_2 $action;

    public ActionInvokeContinuation(V4.a_2 action, M4.c_2 completion) {
        super(2, completion);
        this.$action = action;
    }

    @Override
    public final M4.c_2 create(Object value, M4.c_2 completion) {
        return new ActionInvokeContinuation(this.$action, completion);
    }

    /**
     * A fresh instance is built for each call, and its result is discarded in favour of I4.B_2.a.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        ActionInvokeContinuation continuation = (ActionInvokeContinuation) create(scope, (M4.c_2) completion);
        continuation.invokeSuspend(I4.B_2.a);
        return I4.B_2.a;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        // Runs synchronously, so this body never returns COROUTINE_SUSPENDED.
        this.$action.invoke();
        return I4.B_2.a;
    }
}
