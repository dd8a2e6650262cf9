/*
 * Continuation frame for SyncUtils2.pollUntilReady, carrying a CacheEntry and three ints between
 * suspensions, with label tracking the resume point.
 */
package app.autoplay;

import app.cache.CacheEntry;
import app.json.SyncUtils2;
import coroutines.context.TaskContinuation;
import coroutines.internal.ContinuationFrame;

public final class RecognizerContinuation extends ContinuationFrame {
    public CacheEntry L$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    /**
     * Resume point for pollUntilReady; invokeSuspend sets its sign bit to mark a resumed call.
     */
    public int label;

    public RecognizerContinuation(TaskContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result and flag the frame as resumed before re-entering the suspend function
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SyncUtils2.pollUntilReady(null, 0L, this);
    }
}
