/*
 * Holds a suspended call of CollectionRepository.loadCachedList: on resume it keeps the value in
 * result, sets the top bit of flags and calls the method again with itself as the continuation.
 */
package app.home;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SourceContinuation extends ContinuationImpl {
    public int flags;
    public String key;
    public Mutex owner;
    public Object result;
    public final CollectionRepository this$0;

    public SourceContinuation(CollectionRepository composer, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = composer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        // The first argument is passed as null on every resume.
        return this.this$0.loadCachedList(null, this);
    }
}
