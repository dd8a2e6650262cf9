/*
 * Replays MobileDetailsScreenKt.MetadataRow with a stored label, value, line limit and weight,
 * using the composer that Compose passes in.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LabeledTextComposable implements kotlin.jvm.functions.Function2 {
   public final String label;
   public final String value;
   public final int maxLines;
   public final float weight;
   public final int changed;

   public LabeledTextComposable(String label, String value, int maxLines, float weight, int changed) {
      this.label = label;
      this.value = value;
      this.maxLines = maxLines;
      this.weight = weight;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 of the stored flags is set to force the replayed row to recompose; the incoming
      // changed argument is unboxed and then discarded.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      String label = this.label;
      String value = this.value;
      MobileDetailsScreenKt.MetadataRow(label, value, this.maxLines, this.weight, composer, changedFlags);
      return kotlin.Unit.INSTANCE;
   }
}
