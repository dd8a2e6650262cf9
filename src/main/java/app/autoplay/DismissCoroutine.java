/*
 * Suspend lambda that passes its captured FocusRequester to n0.x_2.a once and then finishes
 * without ever suspending.
 */
package app.autoplay;

public final class DismissCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.ui.focus.FocusRequester $session;

    public DismissCoroutine(androidx.compose.ui.focus.FocusRequester session, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$session = session;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DismissCoroutine($session, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // Each invoke builds a fresh instance through create, which ignores the scope value and
        // copies only $session. invoke returns Unit whatever invokeSuspend returns.
        DismissCoroutine coroutine = (DismissCoroutine) create((kotlinx.coroutines.CoroutineScope) value1, (kotlin.coroutines.Continuation) value2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine was resumed with a failure result, so n0.x_2.a is not
        // reached in that case.
        kotlin.ResultKt.throwOnFailure(value);

        androidx.compose.ui.focus.FocusRequester session = $session;
        n0.x_2.a(session);

        return kotlin.Unit.INSTANCE;
    }
}
