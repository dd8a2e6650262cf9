/*
 * Zero-argument callback whose variant picks one view-model effect. Variants 0 and 1 hide the cast
 * details overlay, 2 requests that play focus be restored, and any other value, such as 3, shows
 * the overlay.
 */
package app.ui.compose;

import com.ralvonia.tv.screens.VideoDetailsViewModel;

public final class VideoDetailsCallback implements kotlin.jvm.functions.Function0 {
   public final int variant;
   public final VideoDetailsViewModel viewModel;

   public VideoDetailsCallback(VideoDetailsViewModel viewModel, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            this.viewModel.setCastDetailsOverlayVisible(false);
            return kotlin.Unit.INSTANCE;
         case 1:
            this.viewModel.setCastDetailsOverlayVisible(false);
            return kotlin.Unit.INSTANCE;
         case 2:
            this.viewModel.requestRestorePlayFocus();
            return kotlin.Unit.INSTANCE;
         default:
            this.viewModel.setCastDetailsOverlayVisible(true);
            return kotlin.Unit.INSTANCE;
      }
   }
}
