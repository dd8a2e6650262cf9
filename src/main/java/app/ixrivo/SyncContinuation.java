/*
 * Suspension frame for SyncRepository.fetchAllItems; on resume it stores the value, sets label's
 * high bit so the method knows it is resuming, and calls it again with this frame and fixed
 * arguments.
 */
package app.ixrivo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public SyncContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAllItems(false, null, false, false, this);
    }
}
