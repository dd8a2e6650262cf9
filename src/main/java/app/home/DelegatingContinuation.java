/*
 * Holds the resume state for a suspended HomeFlowCollector.applyCatalogIds call: on resume it
 * records the result, sets the sign bit of label and calls applyCatalogIds again with a null
 * argument and itself.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatingContinuation extends ContinuationImpl {

    public final HomeFlowCollector collector;

    public int label;
    public HomeFlowCollector owner;
    public Object result;

    public DelegatingContinuation(HomeFlowCollector homeFlowCollector, Continuation completion) {
        super(completion);
        this.collector = homeFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.applyCatalogIds(null, this);
    }
}
