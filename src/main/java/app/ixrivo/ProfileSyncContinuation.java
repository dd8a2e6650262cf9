/*
 * Suspension frame for SyncRepository.pushPlaybackProgress. Across a suspension it keeps the
 * repository, two Integers, a SectionLoadLock, three booleans and an int. On resume it flags the
 * label's high bit and re-enters the method with itself, alongside fixed default arguments.
 */
package app.ixrivo;

import app.sync.SectionLoadLock;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileSyncContinuation extends ContinuationImpl {
    public SyncRepository L$0;
    public Integer L$1;
    public Integer L$2;
    public SectionLoadLock L$3;
    public boolean Z$0;
    public boolean Z$1;
    public boolean Z$2;
    public int I$0;
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public ProfileSyncContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pushPlaybackProgress(false, 0, null, null, false, false, this);
    }
}
