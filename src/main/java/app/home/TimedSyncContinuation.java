/*
 * Resume object for AccountRepository.bootstrap. It saves the resume value, sets the sign bit of
 * label and calls bootstrap(null, null, this) on repository. The other fields, timestamp included,
 * are not set in this class.
 */
package app.home;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimedSyncContinuation extends ContinuationImpl {
    public long timestamp;
    public Object first;
    public Object second;
    public String name;
    public Object third;
    public Object fourth;
    public Object result;
    public int label;
    public final AccountRepository repository;

    public TimedSyncContinuation(AccountRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object invocationResult) {
        this.result = invocationResult;
        this.label |= Integer.MIN_VALUE;
        return repository.bootstrap(null, null, this);
    }
}
