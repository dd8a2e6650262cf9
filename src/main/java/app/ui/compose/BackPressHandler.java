/*
 * Handles a back press by closing one visible layer per call, checking from the most nested layer
 * outward. An open modal, or a true result from the launcher's dialogs check, sends the press to
 * the launcher's dismissDialogs. Otherwise the first set flag among sheet, menu, dialog, panel and
 * popup is cleared. If none is set, cast overlay mode hides the cast details overlay and any other
 * mode calls onBack.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.screens.VideoDetailsViewModel;

import app.autoplay.StreamLauncherHolder;

public final class BackPressHandler implements kotlin.jvm.functions.Function0 {
   public final StreamLauncherHolder launcher;
   public final boolean castOverlayMode;
   public final VideoDetailsViewModel viewModel;
   public final kotlin.jvm.functions.Function0 onBack;
   public final MutableState modalState;
   public final MutableState sheetState;
   public final MutableState menuState;
   public final MutableState dialogState;
   public final MutableState panelState;
   public final MutableState popupState;

   public BackPressHandler(StreamLauncherHolder launcher, boolean castOverlayMode, VideoDetailsViewModel viewModel, kotlin.jvm.functions.Function0 onBack, MutableState modalState, MutableState sheetState, MutableState menuState, MutableState dialogState, MutableState panelState, MutableState popupState) {
      this.launcher = launcher;
      this.castOverlayMode = castOverlayMode;
      this.viewModel = viewModel;
      this.onBack = onBack;
      this.modalState = modalState;
      this.sheetState = sheetState;
      this.menuState = menuState;
      this.dialogState = dialogState;
      this.panelState = panelState;
      this.popupState = popupState;
   }

   @Override
   public final Object invoke() {
      // Closes the innermost open layer first; falls back to the launcher's own dismissal.
      handled: {
         MutableState modalState = this.modalState;
         // Each state must hold a non-null Boolean, since the cast and the unboxing throw
         // otherwise.
         if (!(Boolean)modalState.getValue()) {
            StreamLauncherHolder launcher = this.launcher;
            if (!(Boolean)launcher.dialogs.invoke()) {
               MutableState sheetState = this.sheetState;
               if ((Boolean)sheetState.getValue()) {
                  sheetState.setValue(false);
                  // Every break out of the labeled block skips dismissDialogs, so one press closes
                  // at most one layer. With the sheet and the menu both open, the first press
                  // clears only the sheet and a second press clears the menu.
                  break handled;
               }

               MutableState menuState = this.menuState;
               if ((Boolean)menuState.getValue()) {
                  menuState.setValue(false);
                  break handled;
               }

               MutableState dialogState = this.dialogState;
               if ((Boolean)dialogState.getValue()) {
                  dialogState.setValue(false);
                  break handled;
               }

               MutableState panelState = this.panelState;
               if ((Boolean)panelState.getValue()) {
                  panelState.setValue(false);
               } else {
                  MutableState popupState = this.popupState;
                  if ((Boolean)popupState.getValue()) {
                     popupState.setValue(false);
                  } else if (this.castOverlayMode) {
                     this.viewModel.setCastDetailsOverlayVisible(false);
                  } else {
                     this.onBack.invoke();
                  }
               }
               break handled;
            }
         }

         // Reached only when the modal is open or dialogs() returned true.
         StreamLauncherHolder launcher = this.launcher;
         launcher.dismissDialogs.invoke();
      }

      return kotlin.Unit.INSTANCE;
   }
}
