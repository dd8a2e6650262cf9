package app.home;

import androidx.compose.runtime.State;
import androidx.navigation.H_2;

import app.screens.VideoDetailsUiState;

import com.ralvonia.tv.screens.VideoDetailsViewModel;

/**
 * Reads both state delegates at run time, not at construction, so each launch sees the current
 * player and item state.
 */
public final class RestorePlayFocusLambda extends O4.i_2 implements V4.e_2 {
    public final H_2 $navController;
    public final VideoDetailsViewModel $viewModel;
    public final State $playerState$delegate;
    public final State $item$delegate;

    public RestorePlayFocusLambda(H_2 navController, VideoDetailsViewModel videoDetailsViewModel, State state, State state2, M4.c_2 continuation) {
        super(2, continuation);
        this.$navController = navController;
        this.$viewModel = videoDetailsViewModel;
        this.$playerState$delegate = state;
        this.$item$delegate = state2;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new RestorePlayFocusLambda(this.$navController, this.$viewModel, this.$playerState$delegate, this.$item$delegate, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RestorePlayFocusLambda) create((h5.C_2) p1, (M4.c_2) p2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M4.f_2.U(obj);
        q.E0 spec = PlayerDefaults.spec;
        // Leave the player when there is no URL and no manual link pick is pending
        if (e5.q_2.R0(((PlayerUiState) this.$playerState$delegate.getValue()).url)) {
            if (!((PlayerUiState) this.$playerState$delegate.getValue()).pendingOpenLinksPanelForManualPick) {
                // Item presence is read before o() runs, so the later check uses the state from
                // before the navigation call. Restore focus is requested only when an item was
                // shown.
                boolean z = ((VideoDetailsUiState) this.$item$delegate.getValue()).item != null;
                this.$navController.o();
                if (z) {
                    this.$viewModel.requestRestorePlayFocus();
                }
            }
        }
        return I4.B_2.a;
    }
}
