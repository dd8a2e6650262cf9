/*
 * A suspend lambda that writes false into a captured Compose MutableState without suspending.
 * create makes a new instance over the same state for each continuation. invoke runs that instance
 * at once with Unit, so the write happens inside invoke.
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

public final class ResetBooleanState extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $state;

    public ResetBooleanState(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetBooleanState(this.$state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ResetBooleanState) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here and the state is left as it was.
        ResultKt.throwOnFailure(obj);
        // FALSE is written whatever the previous value, so repeated runs end in the same state.
        this.$state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
