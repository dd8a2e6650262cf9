/*
 * Coroutine frame for StreamResolver.waitForScrapeLinks; it keeps the wait config and a long delay
 * across suspension.
 */
package app.autoplay;

public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ScrapeLinksWaitConfig request;
    public long delay;
    public Object result;
    public int state;

    public ResolveContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        // Passes null as the config argument and this frame as the continuation.
        return StreamResolver.waitForScrapeLinks(null, this);
    }
}
