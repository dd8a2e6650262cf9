package app.ixrivo;

import app.sync.SectionLoadMutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for refreshIxrivoToken. L$1 keeps the SectionLoadMutex and L$2 a String while
 * suspended, so both survive until the call resumes.
 */
public final class LoginContinuation extends ContinuationImpl {
    public SyncRepository L$0;
    public SectionLoadMutex L$1;
    public String L$2;
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public LoginContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshIxrivoToken(this);
    }
}
