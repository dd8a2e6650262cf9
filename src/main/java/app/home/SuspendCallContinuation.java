/*
 * Resume object for the static AuthStateCheck.isCurrentProfileUnlocked. Resuming saves the result,
 * sets the sign bit of label and calls that method again with null and this. left, right, extra
 * and holder are left untouched here.
 */
package app.home;

import app.locks.SectionLoadLock;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public Object left;
    public Object right;
    public Object extra;
    public SectionLoadLock holder;

    public SuspendCallContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AuthStateCheck.isCurrentProfileUnlocked(null, this);
    }
}
