/*
 * Holds the resume state for a suspended SwitchingCollector.emit call: on resume, invokeSuspend
 * stores the result, sets the sign bit of label and calls emit again with a null value and this
 * continuation.
 */
package app.home;

import app.ui.compose.SwitchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectFlowContinuation extends ContinuationImpl {

    public final SwitchingCollector flow;

    public int label;
    public Object result;

    public CollectFlowContinuation(SwitchingCollector collector, Continuation completion) {
        super(completion);
        this.flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit((Object) null, this);
    }
}
