/*
 * Suspension frame for SyncRepository.performFullSync, holding the repository, two JSONObjects, a
 * String and three ints across suspension; invokeSuspend saves the resumed value, sets label's
 * high bit and re-enters performFullSync with itself.
 */
package app.ixrivo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONObject;

public final class TokenLoadContinuation extends ContinuationImpl {
    public SyncRepository L$0;
    public JSONObject L$1;
    public String L$2;
    public JSONObject L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final SyncRepository this$0;

    public TokenLoadContinuation(SyncRepository syncRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SyncRepository.performFullSync(this.this$0, this);
    }
}
