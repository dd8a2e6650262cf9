/*
 * Resuming stores the result, marks the label and re-enters EbmlParser.loadCues with this frame as
 * its continuation argument.
 */
package app.player;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Coroutine frame for EbmlParser.loadCues. The cached fields keep its locals alive across
 * suspension points.
 */
public final class StateMachineContinuation extends ContinuationImpl {
    public EbmlParser cachedState;
    public EmbeddedRangeReader cachedPlayer;
    public Serializable cachedKey;
    public long cachedTime;
    public Object result;
    public int label;
    public final EbmlParser owner;  // back-reference

    public StateMachineContinuation(EbmlParser owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is OR-ed in and the lower bits of label stay as they were, so 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return owner.loadCues(null, this);
    }
}
