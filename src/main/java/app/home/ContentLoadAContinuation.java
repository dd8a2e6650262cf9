package app.home;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContentLoadAContinuation extends ContinuationImpl {
    public final BootstrapRepository repository;
    public int state;
    public Object result;

    public ContentLoadAContinuation(BootstrapRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as resumed, so fetchBellebexKeys continues from state
        // instead of restarting.
        this.state |= Integer.MIN_VALUE;
        return repository.fetchBellebexKeys(null, this);
    }
}
