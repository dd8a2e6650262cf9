package app.ui.compose;

import androidx.compose.runtime.State;

import com.ralvonia.tv.HomeSection;

import app.screens.NavigationState;

public final class HomeSectionClickAction implements V4.a_2 {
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
      ((V4.e_2)this.clickHandler.getValue()).invoke(navigation, this.section);
      return I4.B_2.a;
   }
}
