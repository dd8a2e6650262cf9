/*
 * Holds a suspended call of CollectionRepository.refreshIndex: on resume it stores the value in
 * result, sets the top bit of flags and calls refreshIndex again with this object.
 */
package app.home;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {
    public int flags;
    public String key;
    public Object result;
    public MutableStateFlow source;
    public CollectionRepository store;
    public final CollectionRepository this$0;

    public StoreContinuation(CollectionRepository composer, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = composer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        // false is passed on every resume, whatever the first call passed.
        return this.this$0.refreshIndex(false, this);
    }
}
