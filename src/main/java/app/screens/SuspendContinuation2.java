package app.screens;

import app.json.DialogScreens;

/**
 * Continuation for DialogScreens.execute. On resumption it stores the result and calls execute
 * again with itself.
 */
public final class SuspendContinuation2 extends O4.c_2 {
    public int label;
    public Object result;

    public SuspendContinuation2(M4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return DialogScreens.execute(null, null, null, false, null, null, false, this);
    }
}
