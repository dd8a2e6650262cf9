package app.ui.compose;

import com.ralvonia.tv.screens.CatalogBrowseViewModel;

import app.cache.i_2;

public final class LoadMoreCollector implements i_2 {
   public final int variant;
   public final CatalogBrowseViewModel viewModel;

   public LoadMoreCollector(CatalogBrowseViewModel viewModel, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
   }

   @Override
   public final Object emit(Object value, M4.c_2 continuation) {
      switch (this.variant) {
         case 0:
            ((Boolean)value).booleanValue();
            this.viewModel.loadMore();
            return I4.B_2.a;
         default:
            ((Boolean)value).booleanValue();
            this.viewModel.loadMore();
            return I4.B_2.a;
      }
   }
}
