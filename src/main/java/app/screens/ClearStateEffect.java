/*
 * Coroutine body that clears a Compose state holder by writing null into it each time it is
 * launched. create copies the captured state into a new instance bound to the given continuation.
 * invoke builds that instance and runs invokeSuspend at once. Nothing suspends, so one call
 * finishes the work.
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
import androidx.compose.foundation.shape.RoundedCornerShape;

public final class ClearStateEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Shared with the composable that created the effect, so the write below is seen wherever this
     * state is read.
     */
    public final MutableState $searching$delegate;

    public ClearStateEffect(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$searching$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearStateEffect(this.$searching$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ClearStateEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resume, so the state is written only on a normal start.
        ResultKt.throwOnFailure(obj);
        // Forces the screen file's static initialisation.
        RoundedCornerShape shape = MoreEpisodesScreenKt.defaultShape;
        // The state holds null after this whatever it held before, so running the effect twice
        // gives the same result.
        this.$searching$delegate.setValue(null);
        return Unit.INSTANCE;
    }
}
