package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

/**
 * Restart lambda for DetailsScreen. Both variants make the identical call with the captured
 * arguments, so the variant value has no effect on behaviour.
 */
public final class VideoDetailsContentComposable implements V4.e_2 {
   public final int variant;
   public final VideoDetailsViewModel viewModel;
   public final PlayerViewModel playerViewModel;
   public final V4.a_2 primaryAction;
   public final V4.a_2 secondaryAction;
   public final V4.f_2 onPlay;
   public final boolean enabled;
   public final int changed;

   public VideoDetailsContentComposable(VideoDetailsViewModel viewModel, PlayerViewModel playerViewModel, V4.a_2 primaryAction, V4.a_2 secondaryAction, V4.f_2 onPlay, boolean enabled, int changed, int variant) {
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
            // Bit 0 forces the re-call. The composer's changed argument is only type-checked, and
            // an Integer is required or a ClassCastException follows.
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            VideoDetailsViewModel viewModel = this.viewModel;
            PlayerViewModel playerViewModel = this.playerViewModel;
            V4.a_2 primaryAction = this.primaryAction;
            V4.a_2 secondaryAction = this.secondaryAction;
            V4.f_2 onPlay = this.onPlay;
            boolean enabled = this.enabled;
            MobileDetailsScreenKt.DetailsScreen(viewModel, playerViewModel, primaryAction, secondaryAction, onPlay, enabled, composer, changedFlags);
            return I4.B_2.a;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).getClass();
            int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            VideoDetailsViewModel viewModel = this.viewModel;
            PlayerViewModel playerViewModel = this.playerViewModel;
            V4.a_2 primaryAction = this.primaryAction;
            V4.a_2 secondaryAction = this.secondaryAction;
            V4.f_2 onPlay = this.onPlay;
            boolean enabled = this.enabled;
            MobileDetailsScreenKt.DetailsScreen(viewModel, playerViewModel, primaryAction, secondaryAction, onPlay, enabled, composer, changedFlags);
            return I4.B_2.a;
         }
      }
   }
}
