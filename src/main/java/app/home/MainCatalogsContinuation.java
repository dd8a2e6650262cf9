/*
 * Resume object for HomeViewModel.computeMainCatalogs. invokeSuspend saves the value it resumes
 * with, sets the top bit of label and calls computeMainCatalogs on model again with null and
 * itself. catalogs and vmRef are left untouched here.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainCatalogsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public List catalogs;
    public HomeViewModel vmRef;
    public final HomeViewModel model;

    public MainCatalogsContinuation(HomeViewModel model, Continuation completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object invocationResult) {
        this.result = invocationResult;
        this.label |= Integer.MIN_VALUE;
        return model.computeMainCatalogs(null, this);
    }
}
