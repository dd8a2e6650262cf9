/*
 * Keeps the label and resumed result of a suspended TmdbClient.requestJson call. invokeSuspend
 * records the result, sets the sign bit of label, and calls requestJson on owner again with this
 * continuation.
 */
package app.scrape;

import app.continuation.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TmdbClient owner;

    public ProcessContinuation(TmdbClient tmdbClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = tmdbClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestJson(null, this);
    }
}
