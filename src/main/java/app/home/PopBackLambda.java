/*
 * invoke casts its two arguments to a scope and a continuation, builds a fresh copy through create
 * and runs it, so each call starts from a new frame. The copy returns Unit once the pop has run.
 */
package app.home;

import androidx.navigation.NavHostController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that pops the captured controller's back stack once and ignores the scope it receives;
 * create() keeps the same controller.
 */
public final class PopBackLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavHostController $navController;

    public PopBackLambda(NavHostController navController, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.$navController = navController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PopBackLambda(this.$navController, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PopBackLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // popBackStack's boolean result is dropped, so an empty back stack makes this a silent
        // no-op.
        this.$navController.popBackStack();
        return Unit.INSTANCE;
    }
}
