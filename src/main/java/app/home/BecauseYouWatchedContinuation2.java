/*
 * Resume object for HomeViewModel.applyBecauseYouWatchedDependencyChangeIfNeeded. On resume it
 * stores the result, sets the sign bit of label and calls that method again with itself as the
 * only argument.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BecauseYouWatchedContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * state, cached, items and vmRef are never written in this class; only the re-entered method
     * can fill them.
     */
    public Object state;
    public List cached;
    public List items;
    public HomeViewModel vmRef;
    public final HomeViewModel model;

    public BecauseYouWatchedContinuation2(HomeViewModel model, Continuation completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return model.applyBecauseYouWatchedDependencyChangeIfNeeded(this);
    }
}
