/*
 * A suspend lambda that takes a Lifecycle.State and completes at once with whether that state is
 * at least RESUMED. It never suspends.
 */
package app.autoplay;

import androidx.lifecycle.Lifecycle;

public final class LifecycleOwnerContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object lifecycleState;

   public LifecycleOwnerContinuation(int arity, kotlin.coroutines.Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each call builds a new instance that holds its own state, so this instance can be reused.
      LifecycleOwnerContinuation continuation = new LifecycleOwnerContinuation(2, completion);
      continuation.lifecycleState = value;
      return continuation;
   }

   @Override
   public final Object invoke(Object state, Object completion) {
      return ((LifecycleOwnerContinuation)this.create(state, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // The result is a boxed Boolean. For example, STARTED gives false and RESUMED gives true. A
      // value that is not a Lifecycle.State fails the cast.
      return ((Lifecycle.State)this.lifecycleState).isAtLeast(Lifecycle.State.RESUMED);
   }
}
