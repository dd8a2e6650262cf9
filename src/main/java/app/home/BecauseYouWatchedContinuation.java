/*
 * Holds a suspended call of HomeViewModel.resolveBecauseYouWatchedCatalogEntries, with public
 * fields the method can fill: a grouping map, ids, an entry list, an iterator and a set. On
 * resume, invokeSuspend stores the value in items, sets the top bit of type and calls the method
 * again with this object.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BecauseYouWatchedContinuation extends ContinuationImpl {
    public HomeViewModel homeViewModel;
    public LinkedHashMap grouped;
    public String ids;
    public List entries;
    public Iterator iterator;
    public Object items;
    public int type;
    public Set viewModel;
    public final HomeViewModel this$0;

    public BecauseYouWatchedContinuation(HomeViewModel composer, Continuation continuation) {
        super(continuation);
        this.this$0 = composer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.items = obj;
        this.type |= Integer.MIN_VALUE;
        return this.this$0.resolveBecauseYouWatchedCatalogEntries(this);
    }
}
