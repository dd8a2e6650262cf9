/*
 * A coroutine body that holds one list and returns ListUtils.distinctByKey applied to it. create
 * copies the list into a fresh instance and ignores the scope value, and invoke runs the body at
 * once. With no suspension point, invoke returns the distinctByKey result directly, or the
 * exception it throws.
 */
package app.home;

import java.util.List;

import app.json.ListUtils;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ListPassthroughCoroutineA extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List list;

    public ListPassthroughCoroutineA(List arg, Continuation continuation) {
        super(2, continuation);

        this.list = arg;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ListPassthroughCoroutineA(list, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        return ((ListPassthroughCoroutineA) create((CoroutineScope) value1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so it never reaches distinctByKey.
        ResultKt.throwOnFailure(result);
        return ListUtils.distinctByKey(list);
    }
}
