/*
 * One-shot coroutine body that asks the home view model to load the kids home when kids mode is
 * on, and does nothing otherwise. invoke copies the effect through create with the captured flag
 * and view model and runs the body at once.
 */
package app.screens;

import com.ralvonia.tv.HomeViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class KidsHomeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean $kidsMode;
   public final HomeViewModel $viewModel;

   public KidsHomeEffect(boolean kidsMode, HomeViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.$kidsMode = kidsMode;
      this.$viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new KidsHomeEffect(this.$kidsMode, this.$viewModel, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      KidsHomeEffect effect = (KidsHomeEffect)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resume value carries a failure, before any other work.
      ResultKt.throwOnFailure(result);
      // This body calls ensureKidsHomeLoaded on every run where the flag is true. Whether a repeat
      // call reloads is up to the view model.
      if (this.$kidsMode) {
         this.$viewModel.ensureKidsHomeLoaded();
      }

      return Unit.INSTANCE;
   }
}
