/*
 * Resume frame for SectionLoadCollector.emit: the collector is fixed at construction, and set,
 * mutex, row, rows and savedCollector are public slots for values kept across a suspension. On
 * resume it stores the result, sets the sign bit of state and calls emit(null, this), which reads
 * the flagged state as a resumed call.
 */
package app.home;

import java.util.List;
import java.util.Set;

import app.ui2.SectionLoadCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class FetchCatalogContinuation extends ContinuationImpl {
    public final SectionLoadCollector collector;
    public int state;
    public Set set;
    public Mutex mutex;
    public HomeRow row;
    public List rows;
    public SectionLoadCollector savedCollector;
    public Object result;

    public FetchCatalogContinuation(SectionLoadCollector col, Continuation completion) {
        super(completion);
        this.collector = col;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
