/*
 * One click handler for the API-key controls, with classId choosing the branch. It either saves
 * the key held in apiKeyState through the view model, or calls writeChecked on that state with
 * false and then removes the key.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.screens.CloudManagerViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApiKeyActionLambda implements Function0 {
   // 0 saves the entered key, anything else removes it
   public final int $classId;
   public final CloudManagerViewModel $viewModel;
   public final MutableState $apiKeyState;

   public ApiKeyActionLambda(CloudManagerViewModel viewModel, MutableState apiKeyState, int classId) {
      this.$classId = classId;
      this.$viewModel = viewModel;
      this.$apiKeyState = apiKeyState;
   }

   @Override
   public final Object invoke() {
      switch(this.$classId) {
      case 0: {
         String apiKey = (String)this.$apiKeyState.getValue();
         this.$viewModel.saveApiKey(apiKey);
         return Unit.INSTANCE;
      }
      default:
         // This runs before removeApiKey, so the state update has already happened even if removal
         // throws.
         CloudManagerComponents.writeChecked(this.$apiKeyState, false);
         this.$viewModel.removeApiKey();
         return Unit.INSTANCE;
      }
   }
}
