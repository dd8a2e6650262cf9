package app.autoplay;

import androidx.compose.runtime.MutableState;
import app.functions.SuspendAction;

public final class ResetFlagsContinuation extends O4.i_2 implements SuspendAction {
   public final MutableState $isVisible$delegate;
   public final MutableState $isLoading$delegate;

   public ResetFlagsContinuation(MutableState isVisible, MutableState isLoading, M4.c_2 completion) {
      super(2, completion);
      this.$isVisible$delegate = isVisible;
      this.$isLoading$delegate = isLoading;
   }

   @Override
   public final M4.c_2 create(Object value, M4.c_2 completion) {
      return new ResetFlagsContinuation(this.$isVisible$delegate, this.$isLoading$delegate, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ResetFlagsContinuation)this.create(scope, (M4.c_2) completion)).invokeSuspend(I4.B_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      N4.a_2 suspended = N4.a_2.COROUTINE_SUSPENDED;
      M4.f_2.U(result);
      this.$isVisible$delegate.setValue(Boolean.FALSE);
      this.$isLoading$delegate.setValue(Boolean.FALSE);
      return I4.B_2.a;
   }
}
