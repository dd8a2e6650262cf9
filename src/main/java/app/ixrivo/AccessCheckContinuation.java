/*
 * Suspension frame for SyncRepository.refreshAuthAndCheck: it keeps one saved object in L$0 plus
 * the resume label, and when resumed it calls back into that method with itself.
 */
package app.ixrivo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccessCheckContinuation extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public AccessCheckContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SyncRepository.refreshAuthAndCheck(this.this$0, false, this);
    }
}
