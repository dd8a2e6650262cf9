/*
 * Replays one of two composables with a stored click callback and label. The constructor used
 * fixes the target. Callback first selects variant 1 and the SettingsSections call, while label
 * first selects variant 0 and MobileViewMoreKt.rowWithBack. Both signatures take a Function0 and a
 * String, so swapping the arguments silently switches the composable drawn.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.screens.SettingsSections;

public final class NamedComposable implements kotlin.jvm.functions.Function2 {
   public final int variant;
   public final kotlin.jvm.functions.Function0 onClick;
   public final String label;
   public final int changed;

   public NamedComposable(kotlin.jvm.functions.Function0 onClick, String label, int changed) {
      this.variant = 1;
      this.onClick = onClick;
      this.label = label;
      this.changed = changed;
   }

   public NamedComposable(String label, kotlin.jvm.functions.Function0 onClick, int changed) {
      this.variant = 0;
      this.label = label;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      int changedFlags;
      switch (variant) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).getClass();
            // Bit 0 is set on the stored flags to force the restarted call to recompose; the
            // incoming changed value only has to be an Integer.
            changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            kotlin.jvm.functions.Function0 onClick = this.onClick;
            String label = this.label;
            MobileViewMoreKt.rowWithBack(onClick, label, composer, changedFlags);
            break;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).getClass();
            changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            kotlin.jvm.functions.Function0 onClick = this.onClick;
            String label = this.label;
            SettingsSections.TraktLogoutButton(onClick, label, composer, changedFlags);
         }
      }

      return unit;
   }
}
