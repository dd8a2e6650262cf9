package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.Profile;

/**
 * Restart block for tvProfilePickerRow. It replays the call with the arguments captured at the
 * last composition.
 */
public final class SearchBarLambda implements V4.e_2 {
   public final Profile $searchState;
   public final boolean $enabled;
   public final boolean $active;
   public final float $startPadding;
   public final float $endPadding;
   public final float $gap;
   public final V4.a_2 $onClick;
   public final V4.a_2 $onLongClick;
   public final V4.c_2 $colors;
   public final int $$changed;

   public SearchBarLambda(Profile searchState, boolean enabled, boolean active, float startPadding, float endPadding, float gap, V4.a_2 onClick, V4.a_2 onLongClick, V4.c_2 colors, int changed) {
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

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // The incoming changedArg is ignored. The stored flags, with the low bit forced on, are
      // converted for the replayed call.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      TvCinematicProfilePickerKt.tvProfilePickerRow(this.$searchState, this.$enabled, this.$active, this.$startPadding, this.$endPadding, this.$gap, this.$onClick, this.$onLongClick, this.$colors, composer, flags);
      return I4.B_2.a;
   }
}
