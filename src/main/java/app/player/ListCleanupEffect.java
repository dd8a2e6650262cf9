/*
 * Coroutine body that passes the captured parts list to PlaybackUtils.logSourcesPanel each time it
 * runs. invoke builds a fresh instance with create and runs invokeSuspend straight away. Since
 * nothing suspends, the logging finishes before invoke returns Unit.
 */
package app.player;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class ListCleanupEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List parts;

    public ListCleanupEffect(List list, Continuation continuation) {
        super(2, continuation);
        this.parts = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListCleanupEffect(this.parts, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ListCleanupEffect listCleanupEffect = (ListCleanupEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        listCleanupEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the resume value carries a failure, so a failed start never
        // reaches the logging call.
        ResultKt.throwOnFailure(obj);
        PlaybackUtils.logSourcesPanel(this.parts);
        return unit;
    }
}
