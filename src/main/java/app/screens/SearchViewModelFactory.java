/*
 * Factory that builds a SearchViewModel from the captured Application and TV flag. Any other
 * requested class is rejected with IllegalArgumentException.
 */
package app.screens;

import android.app.Application;

import com.ralvonia.tv.screens.SearchViewModel;

public final class SearchViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
   public final Application $application;
   public final boolean $isTv;

   public SearchViewModelFactory(Application application, boolean isTv) {
      this.$application = application;
      this.$isTv = isTv;
   }

   @Override
   public final androidx.lifecycle.ViewModel create(Class modelClass) {
      // isAssignableFrom also accepts supertypes, so asking for ViewModel itself returns a
      // SearchViewModel.
      if (modelClass.isAssignableFrom(SearchViewModel.class)) {
         return new SearchViewModel(this.$application, this.$isTv);
      } else {
         throw new IllegalArgumentException("Failed requirement.");
      }
   }
}
