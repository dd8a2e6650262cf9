/*
 * Re-runs MobileGridKt.ContentBlock with the label, modifier, three colors, selection flag and
 * click callback captured at construction, so Compose can restart that call with a composer it
 * supplies. The changed argument that Compose passes is only checked to be an Integer. The flags
 * sent on come from the stored changed value instead.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class ContentBlockComposable implements kotlin.jvm.functions.Function2 {
   public final String label;
   public final androidx.compose.ui.Modifier modifier;
   public final long backgroundColor;
   public final long contentColor;
   public final long borderColor;
   public final boolean selected;
   public final kotlin.jvm.functions.Function0 onClick;
   public final int changed;

   public ContentBlockComposable(String label, androidx.compose.ui.Modifier modifier, long backgroundColor, long contentColor, long borderColor, boolean selected, kotlin.jvm.functions.Function0 onClick, int changed) {
      this.label = label;
      this.modifier = modifier;
      this.backgroundColor = backgroundColor;
      this.contentColor = contentColor;
      this.borderColor = borderColor;
      this.selected = selected;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      // Setting bit 0 of the stored flags marks the restarted call as forced, so ContentBlock
      // recomposes instead of skipping when its inputs are unchanged.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      androidx.compose.ui.Modifier modifier = this.modifier;
      boolean selected = this.selected;
      kotlin.jvm.functions.Function0 onClick = this.onClick;
      String label = this.label;

      MobileGridKt.ContentBlock(label, modifier, this.backgroundColor, this.contentColor, this.borderColor, selected, onClick, composer, changedFlags);
      return kotlin.Unit.INSTANCE;
   }
}
