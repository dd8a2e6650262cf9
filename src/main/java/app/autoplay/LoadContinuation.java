package app.autoplay;

/**
 * Continuation for StreamResolver.resolveTvEpisodeFromScraperStore; only the result and state
 * travel with it.
 */
public final class LoadContinuation extends O4.c_2 {
    public Object result;
    public int state;

    public LoadContinuation(M4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        // All other arguments are null or zero on re-entry.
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
