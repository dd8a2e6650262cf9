/*
 * Keeps the state of a suspended TmdbClient.findByImdbId call: a saved client, two saved Integer
 * values, the label and the resumed result.
 */
package app.scrape;

import app.continuation.ContinuationImpl;

public final class ResolveRetryContinuation extends ContinuationImpl {
    public TmdbClient savedClient;
    public Integer savedFirst;
    public Integer savedSecond;
    public Object result;
    public int label;
    public final TmdbClient owner;

    public ResolveRetryContinuation(TmdbClient tmdbClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = tmdbClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the static findByImdbId with owner, nulls for its three other arguments, and
        // this continuation.
        return TmdbClient.findByImdbId(this.owner, null, null, null, this);
    }
}
