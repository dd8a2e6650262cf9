/*
 * Keeps the label and resumed result of a suspended ScrollPositioner.position call.
 */
package app.scroll;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class PositionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ScrollPositioner owner;

    public PositionContinuation(ScrollPositioner scrollPositioner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = scrollPositioner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling position on owner with 0.0f and this continuation, after the sign bit
        // of label has been set.
        return this.owner.position(0.0f, this);
    }
}
