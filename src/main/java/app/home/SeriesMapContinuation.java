/*
 * Resume frame for BootstrapRepository.startScrapeSession; besides state and result it keeps
 * public slots for a Mutex, a Map, a String key and a long timestamp. invokeSuspend saves the
 * result, sets the sign bit of state and re-enters startScrapeSession(null, this).
 */
package app.home;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SeriesMapContinuation extends ContinuationImpl {
    public final BootstrapRepository repository;
    public int state;
    public Mutex series;
    public Map map;
    public String key;
    public long timestamp;
    public Object result;

    public SeriesMapContinuation(BootstrapRepository repo, ContinuationImpl completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return repository.startScrapeSession(null, this);
    }
}
