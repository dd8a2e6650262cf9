/*
 * Resumption state for SwitchingCollector.emit: on resume it stores the result, sets the sign bit
 * of label and re-enters emit with this object, passing null as the value.
 */
package app.home;

import app.ui.compose.SwitchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchingCollector this$0;

    public FlowEmitContinuation2(SwitchingCollector switchingFlowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = switchingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
