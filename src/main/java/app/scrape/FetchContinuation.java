/*
 * Holds the suspended state of ProviderSearch.fetchFirst: the saved value, provider entry and
 * result channel, plus the label and the last resumed result, with owner kept for re-entry.
 */
package app.scrape;

import app.continuation.ContinuationImpl;

import app.channels.ResultChannel;

public final class FetchContinuation extends ContinuationImpl {
    public Object savedValue;
    public ProviderEntry savedEntry;
    public ResultChannel savedChannel;
    public Object result;
    public int label;
    public final ProviderSearch owner;

    public FetchContinuation(ProviderSearch providerSearch, ContinuationImpl continuation) {
        super(continuation);
        this.owner = providerSearch;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the static fetchFirst with owner, a null argument and this continuation, which
        // carries the flagged label and the new result.
        return ProviderSearch.fetchFirst(this.owner, null, this);
    }
}
