/*
 * Staleness check for one launch of StreamLauncher; it compares that launch's number with the
 * counter on the shared LoaderState.
 */
package app.autoplay;

public final class IsStaleRequest implements kotlin.jvm.functions.Function0 {
    public final int $requestId;
    public final LoaderState $this_withLoaderJob;
    public final int variant;

    public IsStaleRequest(LoaderState $this_withLoaderJob, int $requestId, int variant) {
        this.variant = variant;
        this.$this_withLoaderJob = $this_withLoaderJob;
        this.$requestId = $requestId;
    }

    // True once a newer request has replaced this one
    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // Example: created with requestId 4 while generation is 4, it returns false. Once
                // the next launch raises generation to 5, it returns true.
                return Boolean.valueOf($this_withLoaderJob.generation != $requestId);
            default:
                return Boolean.valueOf($this_withLoaderJob.generation != $requestId);
        }
    }
}
