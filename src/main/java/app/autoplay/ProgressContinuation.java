package app.autoplay;

/**
 * Continuation for StreamResolver.awaitResolvedLink, keeping the callback and delay.
 */
public final class ProgressContinuation extends O4.c_2 {
    public V4.c_2 callback;
    public long delay;
    public Object result;
    public int state;

    public ProgressContinuation(M4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        return StreamResolver.awaitResolvedLink(null, null, 0L, this);
    }
}
