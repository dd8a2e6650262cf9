/*
 * A coroutine body that stores one list and returns ListUtils.distinctByKey of it when run. create
 * passes the list to a fresh instance and discards the scope value, and invoke executes the new
 * instance right away. As the body has no suspension point, the result reaches the caller
 * directly, or distinctByKey's exception does.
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

public final class ListTransformCoroutineA extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List list;

    public ListTransformCoroutineA(List arg, Continuation continuation) {
        super(2, continuation);

        this.list = arg;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ListTransformCoroutineA(list, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        return ((ListTransformCoroutineA) create((CoroutineScope) value1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before distinctByKey is called, so the list is only
        // processed on a normal start.
        ResultKt.throwOnFailure(result);
        return ListUtils.distinctByKey(list);
    }
}
