/*
 * Suspend block run against two Compose State values: the player state and the video details
 * state. When the player URL is blank and no manual link pick is pending, it calls o() on the H_2
 * controller. If the details state then has an item, it also asks the view model to restore play
 * focus. In every other case it returns Unit without acting.
 */
package app.home;

import androidx.compose.runtime.State;
import androidx.navigation.H_2;

import app.screens.VideoDetailsUiState;

import com.ralvonia.tv.screens.VideoDetailsViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class RestorePlayFocusLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final H_2 $navController;
    public final VideoDetailsViewModel $viewModel;
    /**
     * $playerState$delegate must hold a PlayerUiState and $item$delegate a VideoDetailsUiState,
     * since both are cast on each read.
     */
    public final State $playerState$delegate;
    public final State $item$delegate;

    public RestorePlayFocusLambda(H_2 navController, VideoDetailsViewModel videoDetailsViewModel, State state, State state2, Continuation continuation) {
        super(2, continuation);
        this.$navController = navController;
        this.$viewModel = videoDetailsViewModel;
        this.$playerState$delegate = state;
        this.$item$delegate = state2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestorePlayFocusLambda(this.$navController, this.$viewModel, this.$playerState$delegate, this.$item$delegate, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RestorePlayFocusLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        q.E0 spec = PlayerDefaults.spec;
        // Leave the player when there is no URL and no manual link pick is pending
        if (StringsKt.isBlank(((PlayerUiState) this.$playerState$delegate.getValue()).url)) {
            if (!((PlayerUiState) this.$playerState$delegate.getValue()).pendingOpenLinksPanelForManualPick) {
                // The item check is read before o() is called, so any effect of that call on the
                // details state does not change whether focus is restored.
                boolean z = ((VideoDetailsUiState) this.$item$delegate.getValue()).item != null;
                this.$navController.o();
                if (z) {
                    this.$viewModel.requestRestorePlayFocus();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
