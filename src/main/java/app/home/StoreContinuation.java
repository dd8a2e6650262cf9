package app.home;

/**
 * Holds refreshIndex's state across suspension; on resume it stores the value, sets the sign bit
 * of flags and re-enters with false.
 */
public final class StoreContinuation extends O4.c_2 {
    public int flags;
    public String key;
    public Object result;
    public k5.b0_2 source;
    public CollectionRepository store;
    public final CollectionRepository this$0;

    public StoreContinuation(CollectionRepository composer, O4.c_2 continuation) {
        super(continuation);
        this.this$0 = composer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.refreshIndex(false, this);
    }
}
