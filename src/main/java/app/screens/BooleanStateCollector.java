/*
 * A suspend lambda that reads the Boolean held in a Compose MutableState and hands it to a
 * one-argument callback each time it runs. create builds a fresh instance around the same callback
 * and state for a given continuation. invoke builds one and runs invokeSuspend on it at once with
 * Unit, so the callback fires during invoke.
 */
package app.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.shape.RoundedCornerShape;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BooleanStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final MutableState state;

    public BooleanStateCollector(Function1 callback, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call yields a new instance that shares the same callback and state objects with
        // this one.
        return new BooleanStateCollector(this.callback, this.state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((BooleanStateCollector) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, so the callback is not reached.
        ResultKt.throwOnFailure(obj);
        // R8 touched MoreEpisodesScreenKt.defaultShape here (class initialisation only); that
        // field is not in this build.
        // Unboxing throws NullPointerException if the state holds null, and the cast throws if the
        // value isn't a Boolean.
        this.callback.invoke(Boolean.valueOf(((Boolean) this.state.getValue()).booleanValue()));
        // Nothing suspends, so the coroutine completes inside the invoke call.
        return Unit.INSTANCE;
    }
}
