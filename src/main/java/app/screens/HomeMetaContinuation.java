/*
 * Resume point for VideoDetailsContent.saveToWatchlist. invokeSuspend records the result, sets the
 * sign bit of label and calls saveToWatchlist again with null and false arguments and itself as
 * the continuation.
 */
package app.screens;

import app.tmdb.TmdbAdditionalMeta;

import com.ralvonia.tv.data.home.HomeMetaItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HomeMetaContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   /**
    * These three public fields are never read or written inside this class.
    */
   public TmdbAdditionalMeta $additionalMeta;
   public HomeMetaItem $meta;
   public boolean $isInKidsWatchlist;

   public HomeMetaContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VideoDetailsContent.saveToWatchlist(null, null, false, null, false, this);
   }
}
