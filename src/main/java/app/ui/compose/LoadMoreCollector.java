/*
 * Flow collector that asks the catalog view model to load more items for every emitted value.
 */
package app.ui.compose;

import com.ralvonia.tv.screens.CatalogBrowseViewModel;

import kotlinx.coroutines.flow.FlowCollector;

public final class LoadMoreCollector implements FlowCollector {
   public final int variant;
   public final CatalogBrowseViewModel viewModel;

   public LoadMoreCollector(CatalogBrowseViewModel viewModel, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
   }

   @Override
   public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
      switch (this.variant) {
         case 0:
            ((Boolean)value).booleanValue();
            this.viewModel.loadMore();
            return kotlin.Unit.INSTANCE;
         default:
            ((Boolean)value).booleanValue();
            this.viewModel.loadMore();
            return kotlin.Unit.INSTANCE;
      }
   }
}
