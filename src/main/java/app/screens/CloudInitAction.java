package app.screens;

import O4.SuspendLambda;
import V4.Function2;
import h5.CoroutineScope;
import I4.Unit;
import M4.Continuation;
import N4.CoroutineSingletons;
import com.ralvonia.tv.screens.CloudManagerViewModel;

/**
 * Coroutine body that runs the view model's initialize once with the captured id and refresh flag.
 * It never suspends, so it finishes on its first run.
 */
public final class CloudInitAction extends SuspendLambda implements Function2 {

    public final CloudManagerViewModel viewModel;

    public final String id;

    public final boolean forceRefresh;


    public CloudInitAction(CloudManagerViewModel viewModel, String id, boolean forceRefresh, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.id = id;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance that carries the same captured arguments but its own
        // continuation.
        return new CloudInitAction(viewModel, id, forceRefresh, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CloudInitAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        // The id and forceRefresh are passed exactly as they were captured when the action was
        // built.
        this.viewModel.initialize(this.id, this.forceRefresh);
        return Unit.INSTANCE;
    }
}
