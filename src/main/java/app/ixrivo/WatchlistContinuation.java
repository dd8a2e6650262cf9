/*
 * Suspension frame for SyncRepository.fetchProfile; invokeSuspend saves the resumed value, sets
 * label's high bit to mark a resumption, and re-enters fetchProfile with this frame.
 */
package app.ixrivo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WatchlistContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public WatchlistContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchProfile(this);
    }
}
