/*
 * A coroutine body that passes its FocusRequester to n0.x_2.a when enabled is true and otherwise
 * does nothing. create copies the flag and requester with a new continuation, and invoke builds
 * that copy and runs it.
 */
package app.screens;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final FocusRequester controller;

    public ConditionalEffect(boolean enabled, FocusRequester controller, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConditionalEffect(this.enabled, this.controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ConditionalEffect conditionalEffect = (ConditionalEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The copy's body runs at once with Unit and never suspends, so invoke returns Unit when
        // it ends.
        conditionalEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before the flag is read.
        ResultKt.throwOnFailure(result);
        if (this.enabled) {
            n0.x_2.a(this.controller);
        }
        return Unit.INSTANCE;
    }
}
