/*
 * Resume frame for HomeViewModel.refreshCatalogConfigsFromRemote: homeViewModel is the fixed
 * target, model is a separate slot, and invokeSuspend stores the result, sets state's sign bit and
 * calls the refresh again with this frame.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshCatalogContinuation extends ContinuationImpl {
    public int state;
    public HomeViewModel model;
    public Object result;
    public final HomeViewModel homeViewModel;

    public RefreshCatalogContinuation(HomeViewModel vm, Continuation completion) {
        super(completion);
        this.homeViewModel = vm;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return homeViewModel.refreshCatalogConfigsFromRemote(this);
    }
}
