package app.screens;

/**
 * Suspension frame for OpenCardUi.animateScrollBy. It holds the offset holder while the call is
 * suspended.
 */
public final class ProgressContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public OffsetHolder offsetHolder;
    public Object result;
    public int label;

    public ProgressContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // Re-enters animateScrollBy, which restores its progress from this frame.
        return OpenCardUi.animateScrollBy(null, 0.0f, null, this);
    }
}
