/*
 * Resume frame for fetchAccountField: invokeSuspend stores the result, sets the sign bit of state
 * and re-enters fetchAccountField with null arguments and this frame; key is a String slot kept on
 * the frame.
 */
package app.home;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContentLoadCContinuation extends ContinuationImpl {
    public String key;
    public final BootstrapRepository repository;
    public int state;
    public Object result;

    public ContentLoadCContinuation(BootstrapRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return repository.fetchAccountField(null, null, this);
    }
}
