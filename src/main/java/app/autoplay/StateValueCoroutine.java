package app.autoplay;

import app.home.ScraperResultsState;
import app.home.ScrapeManager;

/**
 * Coroutine that returns the links held in the ScrapeManager state at the moment it runs.
 */
public final class StateValueCoroutine extends O4.i_2 implements V4.c_2 {
    public StateValueCoroutine(int arity, M4.c_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final M4.c_2 create(M4.c_2 continuation) {
        return new StateValueCoroutine(1, continuation);
    }

    @Override
    public final Object invoke(Object value) {
        return ((StateValueCoroutine) create((M4.c_2) value)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(value);
        // Reads the state once; later updates are not seen. The cast fails if the state holds
        // another type.
        return ((ScraperResultsState) ScrapeManager.state.getValue()).links;
    }
}
