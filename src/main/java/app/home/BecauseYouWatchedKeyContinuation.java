package app.home;

import com.ralvonia.tv.HomeViewModel;

/**
 * Arity 6 is five inputs plus completion.
 */
public final class BecauseYouWatchedKeyContinuation extends O4.i_2 implements V4.i_2 {
    public final HomeViewModel viewModel;

    public BecauseYouWatchedKeyContinuation(HomeViewModel homeViewModel, M4.c_2 completion) {
        super(6, completion);
        this.viewModel = homeViewModel;
    }

    /**
     * All five inputs are ignored. The key comes only from the view model, so a change in inputs
     * changes the key only through the view model's own state.
     */
    @Override
    public final Object invoke(Object profileId, Object watched, Object storedIds, Object flag, Object pair, Object completion) {
        BecauseYouWatchedKeyContinuation becauseYouWatchedKeyContinuation = new BecauseYouWatchedKeyContinuation(this.viewModel, (M4.c_2) completion);
        return becauseYouWatchedKeyContinuation.invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        return this.viewModel.buildBecauseYouWatchedCacheKey();
    }
}
