/*
 * Suspend function of no arguments that returns the links of the ScraperResultsState that
 * ScrapeManager currently holds. It reads them once, without suspending.
 */
package app.autoplay;

import app.home.ScraperResultsState;
import app.home.ScrapeManager;

public final class StateValueCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public StateValueCoroutine(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new StateValueCoroutine(1, continuation);
    }

    @Override
    public final Object invoke(Object value) {
        // Each call builds a fresh instance first. invoke returns whatever invokeSuspend produces,
        // so the caller receives the links themselves.
        return ((StateValueCoroutine) create((kotlin.coroutines.Continuation) value)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        return ((ScraperResultsState) ScrapeManager.INSTANCE.getState().getValue()).getLinks();
    }
}
