package app.player;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Coroutine frame for MkvIndexReader.loadCues. The cached fields keep its locals alive across
 * suspension points.
 */
public final class StateMachineContinuation extends ContinuationImpl {
    public MkvIndexReader cachedState;
    public EmbeddedRangeReader cachedPlayer;
    public Serializable cachedKey;
    public long cachedTime;
    public Object result;
    public int label;
    public final MkvIndexReader owner;  // back-reference

    public StateMachineContinuation(MkvIndexReader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as resuming, so loadCues continues with it.
        this.label |= Integer.MIN_VALUE;
        return owner.loadCues(null, this);
    }
}
