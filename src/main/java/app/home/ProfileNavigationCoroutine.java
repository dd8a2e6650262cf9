package app.home;

import androidx.compose.runtime.State;
import androidx.navigation.NavHostController;

import com.ralvonia.tv.ProfileViewModel;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Navigates to main_tabs once a profile selection is confirmed.
 */
public final class ProfileNavigationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavHostController navController;

    public final ProfileViewModel model;

    public final State state;

    public ProfileNavigationCoroutine(NavHostController navHostController, ProfileViewModel viewModel, State state2, Continuation continuation) {
        super(2, continuation);

        this.navController = navHostController;
        this.model = viewModel;
        this.state = state2;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProfileNavigationCoroutine(navController, model, state, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        ProfileNavigationCoroutine coroutine = (ProfileNavigationCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded; invoke always returns Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        androidx.compose.animation.core.FiniteAnimationSpec transitionSpec = AppNavHostKt.getTabTransitionSpecSlow();
        // Does nothing unless the state asks for navigation to main_tabs.
        if (!((ProfileUiState) state.getValue()).getNavigateToMainTabs()) {
            return Unit.INSTANCE;
        }
        NavHostController navController = this.navController;
        // Index 1 makes NavGraphBuilderLambda apply IndexedFunction(7) to the options builder and
        // set its b flag.
        navController.navigate("main_tabs", new NavGraphBuilderLambda(navController, 1));
        // Called only after navigate has been requested, so the handled signal never comes before
        // navigation.
        model.onProfileNavigationHandled();
        return Unit.INSTANCE;
    }
}
