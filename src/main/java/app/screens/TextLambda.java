/*
 * Restart block that runs ProfileAvatarsKt.ProfileAvatarImage again with the captured text,
 * modifier, hint, size and AvatarSize. It passes both the changed mask and the defaults mask.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
   public final String $text;
   public final Modifier $modifier;
   public final String $hint;
   public final float $size;
   public final AvatarSize $style;
   public final int $$changed;
   /**
    * Defaults mask, passed through unaltered as the last argument, whereas changed gets bit 1
    * added.
    */
   public final int $$default;

   public TextLambda(String text, Modifier modifier, String hint, float size, AvatarSize style, int changed, int defaults) {
      this.$text = text;
      this.$modifier = modifier;
      this.$hint = hint;
      this.$size = size;
      this.$style = style;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   /**
    * The second argument is only cast and discarded. For example, a captured changed of 6 is sent
    * as updateChangedFlags(7).
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      AvatarSize style = this.$style;
      int defaults = this.$$default;
      ProfileAvatarsKt.ProfileAvatarImage(this.$text, this.$modifier, this.$hint, this.$size, style, composer, flags, defaults);
      return Unit.INSTANCE;
   }
}
