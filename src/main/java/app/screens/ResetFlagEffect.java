/*
 * Coroutine body that writes false into a Boolean Compose state when launched. create copies the
 * captured state into a new instance bound to the given continuation. invoke builds that instance
 * and runs it at once. The body never suspends, so one call completes it.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Shared with the composable that launched the effect; the write below is seen wherever this
     * flag is read.
     */
    public final MutableState<Boolean> $suppressFocus$delegate;

    public ResetFlagEffect(MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$suppressFocus$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagEffect(this.$suppressFocus$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ResetFlagEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resume, so the flag is reset only on a normal start.
        ResultKt.throwOnFailure(obj);
        // Forces the screen file's static initialisation.
        float f = OpenCardUi.cardWidth;
        // The flag is false afterwards whatever it held before, so running the effect again
        // changes nothing.
        this.$suppressFocus$delegate.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
