/*
 * Keeps the state of a suspended ErrorTrackingHttpClient.lookup call: the saved client, the label
 * and the resumed result.
 */
package app.scrape;

import app.continuation.ContinuationImpl;

public final class LookupContinuation extends ContinuationImpl {
    public ErrorTrackingHttpClient savedClient;
    public Object result;
    public int label;
    public final ErrorTrackingHttpClient owner;

    public LookupContinuation(ErrorTrackingHttpClient errorTrackingHttpClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = errorTrackingHttpClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // As in Kotlin suspend state machines, the sign bit of label marks this continuation as
        // one being resumed before lookup receives it back.
        this.label |= Integer.MIN_VALUE;
        return this.owner.lookup(null, this);
    }
}
