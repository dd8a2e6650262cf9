/*
 * Resume frame for fetchAccountSync: the target repository is fixed at construction,
 * cachedRepository and key are slots kept on the frame, and invokeSuspend stores the result, sets
 * the sign bit of state and calls fetchAccountSync(null, this) again.
 */
package app.home;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadRepositoryContinuation extends ContinuationImpl {
    public final BootstrapRepository repository;
    public BootstrapRepository cachedRepository;
    public String key;
    public int state;
    public Object result;
    public LoadRepositoryContinuation(BootstrapRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repository = repo;
    }

    @Override public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return repository.fetchAccountSync(null, this);
    }
}
