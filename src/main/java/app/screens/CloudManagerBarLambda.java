/*
 * Keeps the arguments of one BellebexProvidersLazyRow call so the row can be rebuilt later with a
 * new composer. The view model, UI state and focus requesters are held as references, not copied,
 * so a rerun works on those same objects.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.screens.CloudManagerViewModel;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for BellebexProvidersLazyRow. It replays the captured modifier, view model, screen
 * state, both callbacks and both flags.
 */
public final class CloudManagerBarLambda implements Function2 {
   public final Modifier $modifier;
   public final CloudManagerViewModel $viewModel;
   public final CloudManagerUiState $screenState;
   /**
    * onSearch and onDismiss hold FocusRequester instances, which the row receives in this same
    * order.
    */
   public final FocusRequester $onSearch;
   public final FocusRequester $onDismiss;
   public final boolean $enabled;
   public final boolean $visible;
   /**
    * Changed mask from the first call. invoke ORs in 1 before updateChangedFlags, so 16 becomes 17
    * first.
    */
   public final int $$changed;

   public CloudManagerBarLambda(Modifier modifier, CloudManagerViewModel viewModel, CloudManagerUiState screenState, FocusRequester onSearch, FocusRequester onDismiss, boolean enabled, boolean visible, int changed) {
      this.$modifier = modifier;
      this.$viewModel = viewModel;
      this.$screenState = screenState;
      this.$onSearch = onSearch;
      this.$onDismiss = onDismiss;
      this.$enabled = enabled;
      this.$visible = visible;
      this.$$changed = changed;
   }

   /**
    * The second argument is unboxed only to check its type and then discarded. The captured mask
    * is what gets passed on.
    */
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      CloudManagerComponents.BellebexProvidersLazyRow(this.$modifier, this.$viewModel, this.$screenState, this.$onSearch, this.$onDismiss, this.$enabled, this.$visible, composer, flags);
      return Unit.INSTANCE;
   }
}
