/*
 * Keeps the label and resumed result of a suspended ComposeUtils.probe call, and resumes it by
 * calling probe again with null and itself.
 */
package app.scrape;

import app.continuation.ContinuationImpl;

import app.coroutines.Continuation;

import app.utils.ComposeUtils;

public final class ProbeContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ComposeUtils.probe(null, this);
    }

    public ProbeContinuation(Continuation continuation) {
        super(continuation);
    }
}
