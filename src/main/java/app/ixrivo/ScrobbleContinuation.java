/*
 * Suspension frame for SyncRepository.fetchJsonObject; invokeSuspend records the resumed value,
 * sets the high bit of label to mark a resumption, and re-enters fetchJsonObject with this frame.
 */
package app.ixrivo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrobbleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public ScrobbleContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchJsonObject(this);
    }
}
