/*
 * Click callback that passes one home item to a handler chosen by the primary flag.
 */
package app.ui.compose;

import androidx.compose.runtime.State;

import com.ralvonia.tv.data.home.HomeMetaItem;

public final class HomeItemClickAction implements kotlin.jvm.functions.Function0 {
   public final boolean primary;
   public final HomeMetaItem item;
   public final State primaryHandler;
   public final State secondaryHandler;

   public HomeItemClickAction(boolean primary, HomeMetaItem item, State primaryHandler, State secondaryHandler) {
      this.primary = primary;
      this.item = item;
      this.primaryHandler = primaryHandler;
      this.secondaryHandler = secondaryHandler;
   }

   @Override
   public final Object invoke() {
      HomeMetaItem item = this.item;
      if (this.primary) {
         CatalogPosterDp posterSize = MobileGridKt.smallPosterSize;
         ((kotlin.jvm.functions.Function1)this.primaryHandler.getValue()).invoke(item);
      } else {
         CatalogPosterDp posterSize = MobileGridKt.smallPosterSize;
         ((kotlin.jvm.functions.Function1)this.secondaryHandler.getValue()).invoke(item);
      }

      return kotlin.Unit.INSTANCE;
   }
}
