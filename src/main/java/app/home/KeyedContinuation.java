/*
 * Resume object for RecommendationSync.refreshCatalog. Resuming stores the result, sets the sign
 * bit of label and re-enters refreshCatalog, with null as the first argument and this as the
 * continuation.
 */
package app.home;

import app.concurrent.SyncScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyedContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int label;

    public KeyedContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        SyncScope rec = RecommendationSync.scope;
        return RecommendationSync.refreshCatalog(null, this);
    }
}
