/*
 * Wraps a no-argument action as a two-argument suspend lambda. invoke makes a fresh copy bound to
 * the given continuation and runs it at once. invokeSuspend calls the action on the calling thread
 * and returns Unit without ever suspending.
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

public final class ActionRunnerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Called once per invokeSuspend, and whatever it returns is dropped.
   */
  public final Function0 action;

  public ActionRunnerCoroutine(Function0 action, Continuation continuation) {
    super(2, continuation);
    this.action = action;
  }

  @Override
  public final Continuation create(Object element, Continuation continuation) {
    // The scope argument is not kept, so only the action carries over to the new instance.
    return new ActionRunnerCoroutine(action, continuation);
  }

  @Override
  public final Object invoke(Object element, Object continuation) {
    CoroutineScope coroutineScope = (CoroutineScope) element;
    Unit unit = Unit.INSTANCE;
    ((ActionRunnerCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object suspendResult) {
    CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(suspendResult);
    this.action.invoke();
    return Unit.INSTANCE;
  }
}
