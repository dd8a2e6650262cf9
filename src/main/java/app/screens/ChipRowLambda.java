/*
 * Restart block that calls CloudManagerComponents.CloudManagerScreen again with the text, enabled
 * flag, three content callbacks, elevation and both masks it captured. The two switch branches
 * make the same call with the same arguments, so an edit to one has to be copied to the other to
 * keep every classId behaving alike.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ChipRowLambda implements Function2 {
   public final int $classId;
   public final int $$changed;
   public final String $text;
   public final boolean $enabled;
   public final Function0 $leadingIcon;
   public final Function3 $placeholder;
   public final Function0 $trailingIcon;
   public final float $elevation;
   /**
    * Second mask, passed through unchanged as the last argument. Unlike changed, it gets no extra
    * bit.
    */
   public final int $$dirty1;

   /**
    * changed and dirty1 are stored as given. Only changed is altered later, in invoke.
    */
   public ChipRowLambda(String text, boolean enabled, Function0 leadingIcon, Function3 placeholder, Function0 trailingIcon, float elevation, int changed, int dirty1, int classId) {
      this.$classId = classId;
      this.$text = text;
      this.$enabled = enabled;
      this.$leadingIcon = leadingIcon;
      this.$placeholder = placeholder;
      this.$trailingIcon = trailingIcon;
      this.$elevation = elevation;
      this.$$changed = changed;
      this.$$dirty1 = dirty1;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.$classId) {
      case 0: {
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).getClass();
         // Only the captured changed mask gets bit 1 set before updateChangedFlags; the invoke
         // argument is cast and dropped. For example, a captured 0 is sent as
         // updateChangedFlags(1).
         int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
         String text = this.$text;
         float elevation = this.$elevation;
         int dirty1 = this.$$dirty1;
         CloudManagerComponents.CloudManagerScreen(text, this.$enabled, this.$leadingIcon, this.$placeholder, this.$trailingIcon, elevation, composer, flags, dirty1);
         return Unit.INSTANCE;
      }
      default: {
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).getClass();
         int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
         String text = this.$text;
         float elevation = this.$elevation;
         int dirty1 = this.$$dirty1;
         CloudManagerComponents.CloudManagerScreen(text, this.$enabled, this.$leadingIcon, this.$placeholder, this.$trailingIcon, elevation, composer, flags, dirty1);
         return Unit.INSTANCE;
      }
      }
   }
}
