/*
 * Its fields hold the locals a suspended call must keep, and invokeSuspend resumes that call by
 * passing this object back in.
 */
package app.player;

import java.time.LocalDate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of PlaybackUtils.findMatchingTrack
public final class LoadPartsContinuation extends ContinuationImpl {

    public LocalDate date;
    public int length;
    public boolean found;
    public int labelBits;
    public Object result;
    public Object suspendResult;
    public int offset;
    public int partIndex;
    public String sourceUrl;
    public String title;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        // Setting the sign bit of the label marks the call as a resumption, so the called function
        // reuses this object instead of creating a new one.
        this.labelBits |= Integer.MIN_VALUE;
        return PlaybackUtils.findMatchingTrack(null, 0, 0, 0, false, null, null, this);
    }

    public LoadPartsContinuation(Continuation continuation) {
        super(continuation);
    }
}
