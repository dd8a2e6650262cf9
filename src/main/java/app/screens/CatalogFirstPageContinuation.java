/*
 * Suspension frame for CatalogBrowseViewModel.loadFirstPage; on resume it records the result and
 * hands itself back to that method.
 */
package app.screens;

import com.ralvonia.tv.screens.CatalogBrowseViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CatalogFirstPageContinuation extends ContinuationImpl {
    public final CatalogBrowseViewModel model;
    public Object result;
    public int labelCount;
    public CatalogBrowseViewModel pageModel;
    public CatalogBrowseViewModel previousModel;

    public CatalogFirstPageContinuation(CatalogBrowseViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit: a labelCount of 1 becomes 0x80000001, and the low bits are kept.
        this.labelCount |= Integer.MIN_VALUE;
        return this.model.loadFirstPage(this);
    }
}
