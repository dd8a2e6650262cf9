/*
 * Continuation that records the value a suspended emit call resumes with, then calls
 * SwitchingCollector.emit again with itself. emit can then continue from the step stored in label,
 * using the saved result.
 */
package app.screens;

import app.ui.compose.SwitchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation2 extends ContinuationImpl {
    public final SwitchingCollector flow;
    public Object result;
    public int label;

    public EmitContinuation2(SwitchingCollector flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
