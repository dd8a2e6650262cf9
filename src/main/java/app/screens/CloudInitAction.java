/*
 * Coroutine body that forwards its captured id and forceRefresh flag to the view model's
 * initialize method, then finishes without suspending. invoke first builds a fresh copy through
 * create for the given continuation, so the same arguments are reused unchanged on every launch.
 */
package app.screens;

import com.ralvonia.tv.screens.CloudManagerViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CloudInitAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final CloudManagerViewModel viewModel;

    public final String id;

    public final boolean forceRefresh;


    public CloudInitAction(CloudManagerViewModel viewModel, String id, boolean forceRefresh, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.id = id;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CloudInitAction(viewModel, id, forceRefresh, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CloudInitAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Any exception thrown by initialize propagates out of invokeSuspend to the coroutine
        // running this body; nothing here catches it.
        this.viewModel.initialize(this.id, this.forceRefresh);
        return Unit.INSTANCE;
    }
}
