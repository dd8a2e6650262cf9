/*
 * Replays MobileDetailsScreenKt.DetailsScreen with values captured at construction, drawing into
 * the composer that Compose supplies. The captured values are the two view models, two actions, a
 * three-argument play callback and an enabled flag. It takes a composer and a changed int and
 * returns Unit, which matches the restart lambda shape Compose expects. The variant selects a
 * switch case, but both cases make the same call with the same arguments, so its value does not
 * change what is drawn.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

public final class VideoDetailsContentComposable implements kotlin.jvm.functions.Function2 {
   public final int variant;
   public final VideoDetailsViewModel viewModel;
   public final PlayerViewModel playerViewModel;
   public final kotlin.jvm.functions.Function0 primaryAction;
   public final kotlin.jvm.functions.Function0 secondaryAction;
   public final kotlin.jvm.functions.Function3 onPlay;
   public final boolean enabled;
   public final int changed;

   /**
    * The variant comes last among the constructor arguments although it is the first field.
    * changed holds the flag bits that are forwarded, with bit 0 added.
    */
   public VideoDetailsContentComposable(VideoDetailsViewModel viewModel, PlayerViewModel playerViewModel, kotlin.jvm.functions.Function0 primaryAction, kotlin.jvm.functions.Function0 secondaryAction, kotlin.jvm.functions.Function3 onPlay, boolean enabled, int changed, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
      this.playerViewModel = playerViewModel;
      this.primaryAction = primaryAction;
      this.secondaryAction = secondaryAction;
      this.onPlay = onPlay;
      this.enabled = enabled;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.variant) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).getClass();
            // Setting bit 0 forces DetailsScreen to recompose in this replay even if its inputs
            // compare unchanged.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            VideoDetailsViewModel viewModel = this.viewModel;
            PlayerViewModel playerViewModel = this.playerViewModel;
            kotlin.jvm.functions.Function0 primaryAction = this.primaryAction;
            kotlin.jvm.functions.Function0 secondaryAction = this.secondaryAction;
            kotlin.jvm.functions.Function3 onPlay = this.onPlay;
            boolean enabled = this.enabled;
            MobileDetailsScreenKt.DetailsScreen(viewModel, playerViewModel, primaryAction, secondaryAction, onPlay, enabled, composer, changedFlags);
            return kotlin.Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).getClass();
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            VideoDetailsViewModel viewModel = this.viewModel;
            PlayerViewModel playerViewModel = this.playerViewModel;
            kotlin.jvm.functions.Function0 primaryAction = this.primaryAction;
            kotlin.jvm.functions.Function0 secondaryAction = this.secondaryAction;
            kotlin.jvm.functions.Function3 onPlay = this.onPlay;
            boolean enabled = this.enabled;
            MobileDetailsScreenKt.DetailsScreen(viewModel, playerViewModel, primaryAction, secondaryAction, onPlay, enabled, composer, changedFlags);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
