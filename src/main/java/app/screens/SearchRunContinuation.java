/*
 * Resume point for SearchViewModel.runSearch. invokeSuspend saves the result, sets the sign bit of
 * label and calls runSearch on the captured view model with null and itself.
 */
package app.screens;

import com.ralvonia.tv.screens.SearchViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchRunContinuation extends ContinuationImpl {
   public final SearchViewModel viewModel;
   public Object result;
   public int label;
   /**
    * Never set within this class.
    */
   public SearchViewModel savedViewModel;

   public SearchRunContinuation(SearchViewModel viewModel, Continuation completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.viewModel.runSearch(null, this);
   }
}
