/*
 * Holds the resume state for a suspended RemoteCatalogRepository.syncRemoteMap call: on resume it
 * records the result, sets the sign bit of label and calls syncRemoteMap again with a null first
 * argument and itself.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedCallState extends ContinuationImpl {

    public int label;
    public Object result;

    public SuspendedCallState(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RemoteCatalogRepository.syncRemoteMap(null, this);
    }
}
