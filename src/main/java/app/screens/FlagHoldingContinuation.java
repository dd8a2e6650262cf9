/*
 * Continuation frame for the suspending OpenCardUi.scrollToItem. It carries a list state, offset
 * holder, index and scroll offset across a suspension. On resumption it stores the result and
 * calls scrollToItem again with itself as the frame.
 */
package app.screens;

import androidx.compose.foundation.lazy.LazyListState;

public final class FlagHoldingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public LazyListState listState;
    public OffsetHolder offsetHolder;
    public int index;
    public int scrollOffset;
    public Object result;
    public int label;

    public FlagHoldingContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return OpenCardUi.scrollToItem(null, 0, null, this);
    }
}
