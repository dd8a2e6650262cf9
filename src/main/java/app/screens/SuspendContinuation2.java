/*
 * Holds the resume state, label and last result, for a suspended DialogScreens.execute call, and
 * re-enters that call when resumed.
 */
package app.screens;

import app.json.DialogScreens;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;

    public SuspendContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Only this continuation carries state back into the call; every other argument is null or
        // false.
        return DialogScreens.execute(null, null, null, false, null, null, false, this);
    }
}
