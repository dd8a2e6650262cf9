/*
 * Resume object for ItemStore.load. Resuming records the result, sets the sign bit of label and
 * calls load on the stored store again with null and itself. viewModel, storeRef, items, state and
 * flow are not written in this class.
 */
package app.home;

import app.locks.SectionLoadMutex;
import app.ui2.ItemStore;

import com.ralvonia.tv.HomeViewModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public HomeViewModel viewModel;
    public ItemStore storeRef;
    public List items;
    public HomeRow state;
    public SectionLoadMutex flow;
    public final ItemStore store;

    public StoreContinuation2(ItemStore store, Continuation continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object invocationResult) {
        this.result = invocationResult;
        this.label |= Integer.MIN_VALUE;
        return store.load(null, this);
    }
}
