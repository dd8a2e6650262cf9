/*
 * Resume object for HomeViewModel.applyCatalogConfigs. invokeSuspend saves the result, sets the
 * sign bit of label and calls that method again, with null as the first argument and itself as the
 * continuation.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CatalogConfigsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public HomeViewModel vmA;
    public HomeViewModel vmB;
    public final HomeViewModel model;

    public CatalogConfigsContinuation(HomeViewModel model, Continuation completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return model.applyCatalogConfigs(null, this);
    }
}
