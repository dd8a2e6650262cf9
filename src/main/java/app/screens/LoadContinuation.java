/*
 * Resume frame for SearchScreenKt.loadSearchResults: it stores the result, sets the sign bit of
 * labelCount and calls that function again with itself.
 */
package app.screens;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public int labelCount;

    public LoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelCount |= Integer.MIN_VALUE;
        return SearchScreenKt.loadSearchResults(null, null, 0, false, this);
    }
}
