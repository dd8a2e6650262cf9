/*
 * Turns a Function0 into a two-argument suspend lambda whose body calls the action once,
 * synchronously, and completes with Unit. invoke uses the scope only for the cast. It creates a
 * new instance tied to the supplied continuation and drives it immediately, so the caller gets
 * Unit back rather than a suspension marker.
 */
package app.home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeferredActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Function0 action;

  public DeferredActionCoroutine(Function0 action, Continuation continuation) {
    super(2, continuation);
    this.action = action;
  }

  @Override
  public final Continuation create(Object element, Continuation continuation) {
    return new DeferredActionCoroutine(action, continuation);
  }

  @Override
  public final Object invoke(Object element, Object continuation) {
    CoroutineScope coroutineScope = (CoroutineScope) element;
    Unit unit = Unit.INSTANCE;
    ((DeferredActionCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object suspendResult) {
    CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
    // If the value passed in is a failure, it is rethrown here, before the action runs.
    ResultKt.throwOnFailure(suspendResult);
    this.action.invoke();
    return Unit.INSTANCE;
  }
}
