/*
 * Restart block that runs TvCinematicProfilePickerKt.tvProfilePickerRow again with a fresh
 * composer. It passes a Profile, two flags, three floats, two click callbacks and a one-argument
 * function, all captured at construction.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.Profile;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchBarLambda implements Function2 {
   public final Profile $searchState;
   public final boolean $enabled;
   public final boolean $active;
   public final float $startPadding;
   public final float $endPadding;
   public final float $gap;
   public final Function0 $onClick;
   public final Function0 $onLongClick;
   public final Function1 $colors;
   public final int $$changed;

   /**
    * The parameter order matches the call in invoke, so adding an argument means changing both
    * places together.
    */
   public SearchBarLambda(Profile searchState, boolean enabled, boolean active, float startPadding, float endPadding, float gap, Function0 onClick, Function0 onLongClick, Function1 colors, int changed) {
      this.$searchState = searchState;
      this.$enabled = enabled;
      this.$active = active;
      this.$startPadding = startPadding;
      this.$endPadding = endPadding;
      this.$gap = gap;
      this.$onClick = onClick;
      this.$onLongClick = onLongClick;
      this.$colors = colors;
      this.$$changed = changed;
   }

   /**
    * The incoming changed value is unboxed and discarded. Instead, the captured mask with bit 1
    * set goes through updateChangedFlags, so 0 is sent as updateChangedFlags(1).
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      TvCinematicProfilePickerKt.tvProfilePickerRow(this.$searchState, this.$enabled, this.$active, this.$startPadding, this.$endPadding, this.$gap, this.$onClick, this.$onLongClick, this.$colors, composer, flags);
      return Unit.INSTANCE;
   }
}
