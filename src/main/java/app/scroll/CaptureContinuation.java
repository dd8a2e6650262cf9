/*
 * Keeps the state of a suspended ScrollCapturer.capture call: the saved target, viewport bounds,
 * depth and index, plus the label and the resumed result.
 */
package app.scroll;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.geometry.ViewportBounds;

public final class CaptureContinuation extends ContinuationImpl {
    public Object savedTarget;
    public ViewportBounds savedBounds;
    public int savedDepth;
    public int savedIndex;
    public Object result;
    public int label;
    public final ScrollCapturer owner;

    public CaptureContinuation(ScrollCapturer scrollCapturer, ContinuationImpl continuation) {
        super(continuation);
        this.owner = scrollCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters the static capture with owner, two null arguments and this continuation.
        return ScrollCapturer.capture(this.owner, null, null, this);
    }
}
