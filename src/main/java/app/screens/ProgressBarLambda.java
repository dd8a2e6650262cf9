/*
 * Restart block that runs TvCinematicProfilePickerKt.tvNewProfileRow again with the captured
 * visible flag, width, height, elevation and click callback.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgressBarLambda implements Function2 {
   public final boolean $visible;
   public final float $width;
   public final float $height;
   public final float $elevation;
   public final Function0 $onClick;
   /**
    * Changed mask from the first call. invoke sets bit 1 and runs it through updateChangedFlags,
    * so 8 is passed on as updateChangedFlags(9).
    */
   public final int $$changed;

   public ProgressBarLambda(boolean visible, float width, float height, float elevation, Function0 onClick, int changed) {
      this.$visible = visible;
      this.$width = width;
      this.$height = height;
      this.$elevation = elevation;
      this.$onClick = onClick;
      this.$$changed = changed;
   }

   /**
    * The second argument is unboxed and ignored.
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      TvCinematicProfilePickerKt.tvNewProfileRow(this.$visible, this.$width, this.$height, this.$elevation, this.$onClick, composer, flags);
      return Unit.INSTANCE;
   }
}
