package app.home;

/**
 * Holds loadCachedList's state across suspension; on resume it stores the value, sets the sign bit
 * of flags and re-enters with null.
 */
public final class SourceContinuation extends O4.c_2 {
    public int flags;
    public String key;
    public q5.a_2 owner;
    public Object result;
    public final CollectionRepository this$0;

    public SourceContinuation(CollectionRepository composer, O4.c_2 continuation) {
        super(continuation);
        this.this$0 = composer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.loadCachedList(null, this);
    }
}
