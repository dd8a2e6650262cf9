/*
 * Restart block that runs NoInternetScreens.noInternetActionButton again with the label, enabled
 * flag, fraction, click callback, modifier, selected flag and icon resource it captured when it
 * was built.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonLambda implements Function2 {
   public final String $label;
   public final boolean $enabled;
   public final float $fraction;
   public final Function0 $onClick;
   public final Modifier $icon;
   public final boolean $selected;
   public final int $iconRes;
   /**
    * Changed mask from the first call. invoke sets its lowest bit before handing it on.
    */
   public final int $$changed;

   /**
    * Values are stored as given. invoke passes them in the same order, with the composer and the
    * adjusted flags placed before iconRes.
    */
   public ActionButtonLambda(String label, boolean enabled, float fraction, Function0 onClick, Modifier icon, boolean selected, int changed, int iconRes) {
      this.$label = label;
      this.$enabled = enabled;
      this.$fraction = fraction;
      this.$onClick = onClick;
      this.$icon = icon;
      this.$selected = selected;
      this.$$changed = changed;
      this.$iconRes = iconRes;
   }

   /**
    * The composer comes from the first argument. The second is only cast to Integer and then
    * ignored, so a captured mask of 4 becomes updateChangedFlags(5) whatever the caller passes.
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      String label = this.$label;
      boolean selected = this.$selected;
      int iconRes = this.$iconRes;
      NoInternetScreens.noInternetActionButton(label, this.$enabled, this.$fraction, this.$onClick, this.$icon, selected, composer, flags, iconRes);
      return Unit.INSTANCE;
   }
}
