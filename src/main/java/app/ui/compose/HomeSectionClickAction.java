/*
 * Click callback that forwards the navigation state and a home section to a two-argument handler.
 */
package app.ui.compose;

import androidx.compose.runtime.State;

import com.ralvonia.tv.HomeSection;

import app.screens.NavigationState;

public final class HomeSectionClickAction implements kotlin.jvm.functions.Function0 {
   public final NavigationState navigation;
   public final HomeSection section;
   public final State clickHandler;

   public HomeSectionClickAction(NavigationState navigation, HomeSection section, State clickHandler) {
      this.navigation = navigation;
      this.section = section;
      this.clickHandler = clickHandler;
   }

   @Override
   public final Object invoke() {
      CatalogPosterDp posterSize = MobileGridKt.smallPosterSize;
      NavigationState navigation = this.navigation;
      ((kotlin.jvm.functions.Function2)this.clickHandler.getValue()).invoke(navigation, this.section);
      return kotlin.Unit.INSTANCE;
   }
}
