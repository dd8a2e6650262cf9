/*
 * Holds a suspended call of RemoteCatalogRepository.fetchHomeCatalogs: on resume it keeps the
 * value in result, sets the top bit of flags and calls that method again with itself.
 */
package app.home;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public int flags;
    public Object result;
    public final RemoteCatalogRepository this$0;

    /**
     * The parent continuation here is typed ContinuationImpl.
     */
    public ResultContinuation(RemoteCatalogRepository composer, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = composer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.fetchHomeCatalogs(this);
    }
}
