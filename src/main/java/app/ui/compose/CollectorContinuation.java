/*
 * Holds the suspended state of a SwitchingCollector.emit call and resumes it.
 */
package app.ui.compose;

public final class CollectorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final SwitchingCollector collector;

   public CollectorContinuation(SwitchingCollector collector, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks the next emit as a resume of this continuation rather
      // than a fresh emission.
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit(null, this);
   }
}
