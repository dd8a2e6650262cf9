/*
 * Resume point for a suspended SwitchingCollector.emit call. invokeSuspend saves the result, sets
 * the sign bit of label and calls emit again, passing a null value and itself as the continuation.
 */
package app.screens;

import app.ui.compose.SwitchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
   public final SwitchingCollector $collector;
   public Object value;
   public int label;

   public FlowCollectContinuation(SwitchingCollector collector, Continuation completion) {
      super(completion);
      this.$collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.label |= Integer.MIN_VALUE;
      return this.$collector.emit(null, this);
   }
}
