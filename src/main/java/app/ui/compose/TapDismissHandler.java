/*
 * Pointer input handler that, when enabled, installs gesture callbacks built from the overlay and
 * drag states by calling x.H1_2.d on the pointer scope. When disabled it returns Unit at once and
 * installs nothing.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.ui2.TapStateHandler;

public final class TapDismissHandler implements PointerInputEventHandler {

    public final boolean enabled;
    public final State $showOverlayState$delegate;
    public final boolean $showOverlay;
    public final MutableState $dragState$delegate;
    public final State $dragLimitState$delegate;

    public TapDismissHandler(boolean enabled, boolean showOverlay, State showOverlayState, MutableState dragState, State dragLimitState) {
        this.enabled = enabled;
        this.$showOverlay = showOverlay;
        this.$showOverlayState$delegate = showOverlayState;
        this.$dragState$delegate = dragState;
        this.$dragLimitState$delegate = dragLimitState;
    }

    @Override
    public final Object invoke(C0.E_2 $this$pointerInput, kotlin.coroutines.Continuation $completion) {
        kotlin.Unit it = kotlin.Unit.INSTANCE;
        // The handlers passed are a TapStateHandler on the overlay state with 2, a
        // FetchStateCoroutine on the drag state, and a TapStateHandler on the drag limit state
        // with 3.
        if (enabled) {
            // The first handler is only installed while the overlay can be shown.
            Object result = x.H1_2.d($this$pointerInput, this.$showOverlay ? new TapStateHandler(this.$showOverlayState$delegate, 2) : null, new FetchStateCoroutine(this.$dragState$delegate, null), new TapStateHandler(this.$dragLimitState$delegate, 3), $completion, 1);
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // If the call suspended, the COROUTINE_SUSPENDED marker is returned unchanged so the
            // coroutine can be resumed later; otherwise Unit is returned.
            if (result == coroutineSingletons) {
                return result;
            }
        }
        return it;
    }
}
