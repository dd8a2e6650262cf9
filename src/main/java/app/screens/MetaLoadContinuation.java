package app.screens;

import com.ralvonia.tv.data.home.HomeMetaItem;

/**
 * Saved state for removeFromHistory. $meta survives the suspension, and the sign bit on label
 * marks a resumption.
 */
public final class MetaLoadContinuation extends O4.c_2 {
   public Object result;
   public int label;
   public HomeMetaItem $meta;

   public MetaLoadContinuation(M4.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VideoDetailsContent.removeFromHistory(null, null, false, null, this);
   }
}
