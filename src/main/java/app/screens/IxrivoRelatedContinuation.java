/*
 * Coroutine frame that stores the resumed result and calls the view model's related first-page
 * loader again with itself, so that method goes on from its saved step.
 */
package app.screens;

import com.ralvonia.tv.screens.CatalogBrowseViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for CatalogBrowseViewModel.loadIxrivoRelatedFirstPage.
 */
public final class IxrivoRelatedContinuation extends ContinuationImpl {
    public final CatalogBrowseViewModel model;
    public Object result;
    public int labelCount;
    public CatalogBrowseViewModel pageModel;
    public IxrivoRelatedItem relatedKey;

    public IxrivoRelatedContinuation(CatalogBrowseViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 31 only: a labelCount of 2 becomes 0x80000002.
        this.labelCount |= Integer.MIN_VALUE;
        return this.model.loadIxrivoRelatedFirstPage(null, this);
    }
}
