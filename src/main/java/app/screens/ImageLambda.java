/*
 * Restart block that runs TvCinematicProfilePickerKt.profileBackdropMetaOverlay again with the
 * captured backdrop item and coil Size. Both classId branches compute the same flags and make the
 * same call before the single Unit return.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import coil.size.Size;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageLambda implements Function2 {
   public final int $classId;
   public final ProfilePickerBackdropItem $request;
   public final Size $size;
   public final int $$changed;

   public ImageLambda(ProfilePickerBackdropItem request, Size size, int changed, int classId) {
      this.$classId = classId;
      this.$request = request;
      this.$size = size;
      this.$$changed = changed;
   }

   /**
    * The changed argument is only unboxed. The flags come from the captured mask with bit 1 set,
    * so a captured 2 is sent as updateChangedFlags(3).
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int classId = this.$classId;
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      switch(classId) {
      case 0: {
         int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
         TvCinematicProfilePickerKt.profileBackdropMetaOverlay(this.$request, this.$size, composer, flags);
         break;
      }
      default: {
         int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
         TvCinematicProfilePickerKt.profileBackdropMetaOverlay(this.$request, this.$size, composer, flags);
      }
      }

      return Unit.INSTANCE;
   }
}
