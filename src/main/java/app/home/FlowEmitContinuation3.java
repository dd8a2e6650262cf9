/*
 * Resume object for SwitchingCollector.emit. When resumed it records the result, sets the sign bit
 * of label and calls emit again with a null value and itself as the continuation.
 */
package app.home;

import app.ui.compose.SwitchingCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchingCollector flow;

    public FlowEmitContinuation3(SwitchingCollector collector, Continuation completion) {
        super(completion);
        this.flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object invocationResult) {
        this.result = invocationResult;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
