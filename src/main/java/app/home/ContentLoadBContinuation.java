/*
 * Resume frame for hasProEntitlement: invokeSuspend stores the result, sets the sign bit of state
 * and calls hasProEntitlement again with null arguments and this frame, so the call is seen as a
 * resume.
 */
package app.home;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContentLoadBContinuation extends ContinuationImpl {
    public final BootstrapRepository repository;
    public int state;
    public Object result;

    public ContentLoadBContinuation(BootstrapRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return repository.hasProEntitlement(null, null, this);
    }
}
