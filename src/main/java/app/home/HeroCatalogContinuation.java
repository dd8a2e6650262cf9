/*
 * Resume frame for the static BootstrapRepository.loadAccountWithRetry; unlike the other frames
 * its constructor takes no repository. On resume it saves the result, sets state's sign bit and
 * calls loadAccountWithRetry(null, this); repository, key and iterator are public slots on the
 * frame.
 */
package app.home;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HeroCatalogContinuation extends ContinuationImpl {
    public BootstrapRepository repository;
    public String key;
    public Iterator iterator;
    public Object result;
    public int state;


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        BootstrapRepository instance = BootstrapRepository.INSTANCE;
        return BootstrapRepository.loadAccountWithRetry(null, this);
    }


    public HeroCatalogContinuation(Continuation completion) {
        super(completion);
    }
}
