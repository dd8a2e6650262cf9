/*
 * Produces a cache key from six inputs by ignoring the five value arguments and asking the held
 * HomeViewModel for buildBecauseYouWatchedCacheKey. The key therefore depends only on what that
 * method reads, not on the values passed in. invoke builds a fresh instance for each call and
 * returns the result of invokeSuspend directly.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

public final class BecauseYouWatchedKeyContinuation extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public final HomeViewModel viewModel;

    public BecauseYouWatchedKeyContinuation(HomeViewModel homeViewModel, Continuation completion) {
        super(6, completion);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object profileId, Object watched, Object storedIds, Object flag, Object pair, Object completion) {
        BecauseYouWatchedKeyContinuation becauseYouWatchedKeyContinuation = new BecauseYouWatchedKeyContinuation(this.viewModel, (Continuation) completion);
        return becauseYouWatchedKeyContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Any failure in the resume value is rethrown before the key is built.
        ResultKt.throwOnFailure(result);
        return this.viewModel.buildBecauseYouWatchedCacheKey();
    }
}
