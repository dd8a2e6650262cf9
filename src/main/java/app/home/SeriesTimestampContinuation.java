/*
 * Resume frame for BootstrapRepository.fetchProfileData; it keeps public slots for a StartupLog, a
 * String id and a long timestamp. invokeSuspend saves the result, sets state's sign bit and calls
 * fetchProfileData with null arguments and this frame.
 */
package app.home;

import app.startup.StartupLog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SeriesTimestampContinuation extends ContinuationImpl {
    public final BootstrapRepository repository;
    public int state;
    public StartupLog series;
    public String id;
    public long timestamp;
    public Object result;

    public SeriesTimestampContinuation(BootstrapRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return repository.fetchProfileData(null, null, this);
    }
}
