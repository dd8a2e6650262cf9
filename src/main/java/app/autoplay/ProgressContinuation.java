/*
 * Coroutine frame for StreamResolver.awaitResolvedLink; it holds a callback and a long delay
 * across suspension.
 */
package app.autoplay;

public final class ProgressContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.functions.Function1 callback;
    public long delay;
    public Object result;
    public int state;

    public ProgressContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        // Every argument except this continuation is null, null or 0L.
        return StreamResolver.awaitResolvedLink(null, null, 0L, this);
    }
}
