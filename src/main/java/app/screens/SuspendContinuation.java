/*
 * Holds the suspended state of ImagePrefetcher.run: a lock, the result it resumes with, and the
 * label that records where execution stopped. invokeSuspend stores the result, flags the label and
 * re-enters run with this same object.
 */
package app.screens;

public final class SuspendContinuation extends continuations.Continuation {
    public sync.GuardLock lock;
    public Object result;
    public int label;
    public final ImagePrefetcher prefetcher;

    public SuspendContinuation(ImagePrefetcher prefetcher, continuations.Continuation continuation) {
        super(continuation);
        this.prefetcher = prefetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return this.prefetcher.run(this);
    }
}
