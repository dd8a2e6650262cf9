package app.autoplay;

import androidx.lifecycle.Lifecycle;
import app.functions.SuspendAction;

public final class LifecycleOwnerContinuation extends O4.i_2 implements SuspendAction {
   public Object lifecycleState;

   public LifecycleOwnerContinuation(int arity, M4.c_2 completion) {
      super(arity, completion);
   }

   @Override
   public final M4.c_2 create(Object value, M4.c_2 completion) {
      LifecycleOwnerContinuation continuation = new LifecycleOwnerContinuation(2, completion);
      continuation.lifecycleState = value;
      return continuation;
   }

   @Override
   public final Object invoke(Object state, Object completion) {
      return ((LifecycleOwnerContinuation)this.create(state, (M4.c_2) completion)).invokeSuspend(I4.B_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      N4.a_2 suspended = N4.a_2.COROUTINE_SUSPENDED;
      M4.f_2.U(result);
      return ((Lifecycle.State)this.lifecycleState).isAtLeast(Lifecycle.State.RESUMED);
   }
}
