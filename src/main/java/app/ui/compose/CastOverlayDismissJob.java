package app.ui.compose;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.screens.VideoDetailsViewModel;

/**
 * Coroutine that hides the cast details overlay when castMode is set and does nothing otherwise.
 */
public final class CastOverlayDismissJob extends O4.i_2 implements V4.e_2 {

    public final boolean castMode;
    public final VideoDetailsViewModel viewModel;
    public final MutableState overlayState;

    public CastOverlayDismissJob(boolean castMode, VideoDetailsViewModel viewModel, MutableState overlayState, M4.c_2 continuation) {
        super(2, continuation);
        this.castMode = castMode;
        this.viewModel = viewModel;
        this.overlayState = overlayState;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        // Each launch gets a fresh instance holding the same captured values.
        return new CastOverlayDismissJob(this.castMode, this.viewModel, this.overlayState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CastOverlayDismissJob) create((h5.C_2) p1, (M4.c_2) p2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U($result);
        // The view model and the local overlay state are both cleared so they agree on visibility.
        if (this.castMode) {
            this.viewModel.setCastDetailsOverlayVisible(false);
            float paddingOrGap = MobileDetailsScreenKt.smallSpacing;
            Boolean valueOf = false;
            this.overlayState.setValue(valueOf);
        }
        return I4.B_2.a;
    }
}
