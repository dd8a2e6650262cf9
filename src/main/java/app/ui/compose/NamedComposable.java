package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.screens.SettingsSections;

public final class NamedComposable implements V4.e_2 {
   public final int variant;
   public final V4.a_2 onClick;
   public final String label;
   public final int changed;

   /**
    * Argument order chooses the variant. (onClick, label) builds variant 1, the SettingsSections
    * button. (label, onClick) builds variant 0, rowWithBack.
    */
   public NamedComposable(V4.a_2 onClick, String label, int changed) {
      this.variant = 1;
      this.onClick = onClick;
      this.label = label;
      this.changed = changed;
   }

   public NamedComposable(String label, V4.a_2 onClick, int changed) {
      this.variant = 0;
      this.label = label;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      I4.B_2 unit = I4.B_2.a;
      int changedFlags;
      switch (variant) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).getClass();
            // Bit 0 forces the re-call. The composer's changed argument is only type-checked.
            changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            V4.a_2 onClick = this.onClick;
            String label = this.label;
            MobileViewMoreKt.rowWithBack(onClick, label, composer, changedFlags);
            break;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).getClass();
            changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            V4.a_2 onClick = this.onClick;
            String label = this.label;
            SettingsSections.TraktLogoutButton(onClick, label, composer, changedFlags);
         }
      }

      return unit;
   }
}
