package app.screens;

import com.ralvonia.tv.HomeViewModel;

/**
 * Effect keyed on kids mode. It asks the view model to load the kids home only when the mode is
 * on, and turning the mode off unloads nothing.
 */
public final class KidsHomeEffect extends O4.i_2 implements V4.e_2 {
   public final boolean $kidsMode;
   public final HomeViewModel $viewModel;

   public KidsHomeEffect(boolean kidsMode, HomeViewModel viewModel, M4.c_2 completion) {
      super(2, completion);
      this.$kidsMode = kidsMode;
      this.$viewModel = viewModel;
   }

   @Override
   public final M4.c_2 create(Object value, M4.c_2 completion) {
      return new KidsHomeEffect(this.$kidsMode, this.$viewModel, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      KidsHomeEffect effect = (KidsHomeEffect)this.create((h5.C_2)scope, (M4.c_2)completion);
      I4.B_2 unit = I4.B_2.a;
      // Runs the body at once and returns without suspending.
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      N4.a_2 suspended = N4.a_2.COROUTINE_SUSPENDED;
      M4.f_2.U(result);
      if (this.$kidsMode) {
         this.$viewModel.ensureKidsHomeLoaded();
      }

      return I4.B_2.a;
   }
}
