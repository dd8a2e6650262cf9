package app.home;

/**
 * Starts StartupRetryCoroutine and SetFlagCoroutine as sibling children of the received scope.
 * Neither waits for the other, and the handle of the second launch is returned.
 */
public final class StartupLaunchLambda extends O4.i_2 implements V4.e_2 {
    public Object p$0;

    public StartupLaunchLambda(int i, M4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        StartupLaunchLambda startupLaunchLambda = new StartupLaunchLambda(2, continuation);
        startupLaunchLambda.p$0 = obj;
        return startupLaunchLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((StartupLaunchLambda) create((h5.C_2) p1, (M4.c_2) p2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        M4.f_2.U($result);
        h5.C_2 coroutineScope = (h5.C_2) this.p$0;
        h5.E_2.x(coroutineScope, null, null, new StartupRetryCoroutine(2, null), 3);
        return h5.E_2.x(coroutineScope, null, null, new SetFlagCoroutine(2, null), 3);
    }
}
