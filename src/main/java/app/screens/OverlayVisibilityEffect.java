/*
 * Coroutine body that hides the cast details overlay through the view model when the captured
 * overlayVisible flag is true. It finishes without suspending and returns Unit.
 */
package app.screens;

import com.ralvonia.tv.screens.VideoDetailsViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OverlayVisibilityEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean overlayVisible;
    public final VideoDetailsViewModel viewModel;

    public OverlayVisibilityEffect(boolean overlayVisible, VideoDetailsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.overlayVisible = overlayVisible;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies both captured values into a fresh instance bound to the given continuation; the
        // scope argument is not kept.
        return new OverlayVisibilityEffect(this.overlayVisible, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OverlayVisibilityEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before any view model call.
        ResultKt.throwOnFailure(result);
        // The flag holds the value captured at construction, not a live read, so a later change is
        // seen only by a new instance.
        if (this.overlayVisible) {
            this.viewModel.setCastDetailsOverlayVisible(false);
        }
        return Unit.INSTANCE;
    }
}
