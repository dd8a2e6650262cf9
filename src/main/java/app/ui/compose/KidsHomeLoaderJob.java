/*
 * Coroutine body that asks the HomeViewModel to ensure kids home content is loaded, but only when
 * the captured kids-mode flag is true. The constructor captures the flag and the model, create
 * copies both into a fresh instance for each start, and invokeSuspend runs the single check
 * without ever suspending.
 */
package app.ui.compose;

import com.ralvonia.tv.HomeViewModel;

/**
 * Makes sure the kids home content is loaded when kids mode is on.
 */
public final class KidsHomeLoaderJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean isKidsMode;
    public final HomeViewModel model;

    public KidsHomeLoaderJob(boolean isKidsMode, HomeViewModel homeViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.isKidsMode = isKidsMode;
        this.model = homeViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new KidsHomeLoaderJob(this.isKidsMode, this.model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a new instance through create and runs it at once, with Unit as the
        // resume value.
        return ((KidsHomeLoaderJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no loading is attempted in that
        // case.
        kotlin.ResultKt.throwOnFailure(result);
        if (this.isKidsMode) {
            this.model.ensureKidsHomeLoaded();
        }
        return kotlin.Unit.INSTANCE;
    }
}
