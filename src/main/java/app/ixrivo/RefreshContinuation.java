/*
 * Suspension frame for SyncRepository.awaitRateLimitAndPing, keeping one object, a SectionLoadLock
 * and a long across suspension; on resume it flags the label's high bit and calls the method again
 * with 0L and itself.
 */
package app.ixrivo;

import app.sync.SectionLoadLock;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Object L$0;
    public SectionLoadLock L$1;
    public long J$0;
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public RefreshContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SyncRepository.awaitRateLimitAndPing(this.this$0, 0L, this);
    }
}
