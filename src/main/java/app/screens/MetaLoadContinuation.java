/*
 * Resume point for VideoDetailsContent.removeFromHistory. invokeSuspend stores the result, sets
 * the sign bit of label and calls removeFromHistory again with itself. The meta field is never
 * written here.
 */
package app.screens;

import com.ralvonia.tv.data.home.HomeMetaItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MetaLoadContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public HomeMetaItem $meta;

   public MetaLoadContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VideoDetailsContent.removeFromHistory(null, null, false, null, this);
   }
}
