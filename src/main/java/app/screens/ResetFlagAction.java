/*
 * Coroutine body that consumes a pending Boolean flag. If flagState holds true, it calls
 * MainTabsScreenKt.setFlag on target with true, then sets flagState back to false. A second run
 * without a new true therefore does nothing. It never suspends.
 */
package app.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class ResetFlagAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MutableState target;

    public final MutableState flagState;

    /**
     * The constructor takes flagState first and target second; swapping the arguments at a call
     * site would consume and set the wrong states.
     */
    public ResetFlagAction(MutableState flagState, MutableState target, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.flagState = flagState;
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResetFlagAction(this.flagState, this.target, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState flagState = this.flagState;
        TextStyle style = MainTabsScreenKt.baseStyle;
        // A null held in flagState would throw when unboxed on the next line.
        Boolean flag = (Boolean) flagState.getValue();
        if (flag.booleanValue()) {
            // setFlag runs before the reset, so target is already set while flagState still reads
            // true.
            MainTabsScreenKt.setFlag(this.target, true);
            flagState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
