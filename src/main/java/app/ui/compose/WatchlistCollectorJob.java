/*
 * Coroutine body that checks the captured HomeTab once and, only if it is Watchlist, calls
 * onLoaded with HomeTab.Main; for any other tab it does nothing. The constructor captures the tab
 * and the callback, create copies them into a fresh instance for each start, and invokeSuspend
 * runs the check without suspending.
 */
package app.ui.compose;

import app.screens.HomeTab;

/**
 * Switches back to the main screen when started while the watchlist screen is shown.
 */
public final class WatchlistCollectorJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HomeTab watchlistState;
    public final kotlin.jvm.functions.Function1 onLoaded;

    public WatchlistCollectorJob(HomeTab metaItemHolder, kotlin.jvm.functions.Function1 onLoaded, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.watchlistState = metaItemHolder;
        this.onLoaded = onLoaded;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new WatchlistCollectorJob(this.watchlistState, this.onLoaded, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WatchlistCollectorJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the tab is checked, so onLoaded is not called in
        // that case.
        kotlin.ResultKt.throwOnFailure(result);
        // Compares the tab captured at construction, not a live value, so a tab change made later
        // is seen only by a new instance.
        if (this.watchlistState == HomeTab.Watchlist) {
            HomeTab mainScreen = HomeTab.Main;
            this.onLoaded.invoke(mainScreen);
        }
        return kotlin.Unit.INSTANCE;
    }
}
