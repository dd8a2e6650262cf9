package app.screens;

import app.ui.compose.SwitchingCollector;

/**
 * Continuation that re-enters SwitchingCollector.emit after a suspension.
 */
public final class EmitContinuation extends O4.c_2 {
    public int label;
    public Object result;
    public final SwitchingCollector this$0;

    public EmitContinuation(SwitchingCollector switchingCollector, M4.c_2 continuation) {
        super(continuation);
        this.this$0 = switchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resumption for emit, while the lower bits keep the step label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
