/*
 * Coroutine body that hides the cast details overlay when cast mode is on, both in the view model
 * and in a Compose state. create builds a fresh copy bound to a new continuation, and invoke runs
 * that copy at once with Unit. It has no suspension point, so invokeSuspend always finishes in a
 * single pass.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.screens.VideoDetailsViewModel;

public final class CastOverlayDismissJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean castMode;
    public final VideoDetailsViewModel viewModel;
    public final MutableState overlayState;

    public CastOverlayDismissJob(boolean castMode, VideoDetailsViewModel viewModel, MutableState overlayState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.castMode = castMode;
        this.viewModel = viewModel;
        this.overlayState = overlayState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CastOverlayDismissJob(this.castMode, this.viewModel, this.overlayState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CastOverlayDismissJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        kotlin.ResultKt.throwOnFailure($result);
        // With castMode false nothing changes. With castMode true, both the view model flag and
        // overlayState are set to false so the two stay in step.
        if (this.castMode) {
            this.viewModel.setCastDetailsOverlayVisible(false);
            float paddingOrGap = MobileDetailsScreenKt.smallSpacing;
            Boolean valueOf = false;
            this.overlayState.setValue(valueOf);
        }
        return kotlin.Unit.INSTANCE;
    }
}
