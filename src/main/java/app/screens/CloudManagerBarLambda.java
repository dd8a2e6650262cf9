package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.screens.CloudManagerViewModel;

/**
 * Restart block for BellebexProvidersLazyRow. It replays the captured modifier, view model, screen
 * state, both callbacks and both flags.
 */
public final class CloudManagerBarLambda implements V4.e_2 {
   public final i0.s_2 $modifier;
   public final CloudManagerViewModel $viewModel;
   public final CloudManagerUiState $screenState;
   public final n0.x_2 $onSearch;
   public final n0.x_2 $onDismiss;
   public final boolean $enabled;
   public final boolean $visible;
   public final int $$changed;

   public CloudManagerBarLambda(i0.s_2 modifier, CloudManagerViewModel viewModel, CloudManagerUiState screenState, n0.x_2 onSearch, n0.x_2 onDismiss, boolean enabled, boolean visible, int changed) {
      this.$modifier = modifier;
      this.$viewModel = viewModel;
      this.$screenState = screenState;
      this.$onSearch = onSearch;
      this.$onDismiss = onDismiss;
      this.$enabled = enabled;
      this.$visible = visible;
      this.$$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // Only the captured flags matter, with the low bit forced on. changedArg is unboxed and then
      // dropped.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      CloudManagerComponents.BellebexProvidersLazyRow(this.$modifier, this.$viewModel, this.$screenState, this.$onSearch, this.$onDismiss, this.$enabled, this.$visible, composer, flags);
      return I4.B_2.a;
   }
}
