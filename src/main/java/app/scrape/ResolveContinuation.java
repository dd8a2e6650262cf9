/*
 * Keeps the saved ErrorTrackingHttpClient, the label and the resumed result for a suspended
 * ProviderSearch.search call.
 */
package app.scrape;

import app.continuation.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public ErrorTrackingHttpClient savedClient;
    public Object result;
    public int label;
    public final ProviderSearch owner;

    public ResolveContinuation(ProviderSearch providerSearch, ContinuationImpl continuation) {
        super(continuation);
        this.owner = providerSearch;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling search on owner again, passing null and this continuation so that the
        // call continues from label.
        return this.owner.search(null, this);
    }
}
