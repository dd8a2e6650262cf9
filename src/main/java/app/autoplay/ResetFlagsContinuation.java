/*
 * A suspend lambda that clears two captured Compose flags, isVisible and isLoading, and completes
 * at once without suspending. The scope argument is not used.
 */
package app.autoplay;

import androidx.compose.runtime.MutableState;

public final class ResetFlagsContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final MutableState $isVisible$delegate;
   public final MutableState $isLoading$delegate;

   public ResetFlagsContinuation(MutableState isVisible, MutableState isLoading, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$isVisible$delegate = isVisible;
      this.$isLoading$delegate = isLoading;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Every instance gets the same two state holders, so all runs write to the same flags.
      return new ResetFlagsContinuation(this.$isVisible$delegate, this.$isLoading$delegate, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ResetFlagsContinuation)this.create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed result is rethrown here, before either flag is cleared.
      kotlin.ResultKt.throwOnFailure(result);
      // Each setValue on a MutableState lets the code that reads it recompose with the new false
      // value.
      this.$isVisible$delegate.setValue(Boolean.FALSE);
      this.$isLoading$delegate.setValue(Boolean.FALSE);
      return kotlin.Unit.INSTANCE;
   }
}
