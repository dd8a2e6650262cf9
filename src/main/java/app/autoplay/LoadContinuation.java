/*
 * Coroutine frame for StreamResolver.resolveTvEpisodeFromScraperStore; it keeps the resume result
 * and state between suspensions.
 */
package app.autoplay;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;

    public LoadContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        // Re-enters the method with null and zero arguments and passes itself last, so the call
        // resumes from this frame.
        return StreamResolver.resolveTvEpisodeFromScraperStore(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                0L,
                0L,
                0,
                this
        );
    }
}
