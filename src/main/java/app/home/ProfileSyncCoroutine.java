/*
 * A coroutine body that reads an AuthUiState from a Compose State and hands its profile list and
 * pro flag, with the context, to ProfileViewModel.setProfiles. The active profile id comes from
 * StartupProfilePrefs only when auth is ready and a user is present; otherwise it is null.
 * state.getValue() is called afresh for each field, so each read sees the value current at that
 * moment.
 */
package app.home;

import android.content.Context;

import androidx.compose.runtime.State;

import com.ralvonia.tv.ProfileViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Pushes the current auth/profile state into ProfileViewModel.
 */
public final class ProfileSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public final ProfileViewModel model;

    public final State state;

    public ProfileSyncCoroutine(Context context, ProfileViewModel viewModel, State state2, Continuation continuation) {
        super(2, continuation);

        this.context = context;
        this.model = viewModel;
        this.state = state2;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProfileSyncCoroutine(context, model, state, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // invoke returns Unit whatever the body returns; the body never suspends.
        ProfileSyncCoroutine coroutine = (ProfileSyncCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        androidx.compose.animation.core.FiniteAnimationSpec transitionSpec = AppNavHostKt.getTabTransitionSpecSlow();
        String activeId = null;
        if (((AuthUiState) state.getValue()).getAuthReady()) {
            if (((AuthUiState) state.getValue()).getUser() != null) {
                // Example: authReady true with a null user, or authReady false with any user, both
                // leave activeId null, so setProfiles receives no last selection.
                activeId = StartupProfilePrefs.INSTANCE.getLastSelectedProfile(context);
            }
        }
        List profiles = ((AuthUiState) state.getValue()).getProfiles();
        boolean isProUser = ((AuthUiState) state.getValue()).isProUser();
        // Called on every run, even before auth is ready, with whatever profile list the state
        // holds at that moment.
        model.setProfiles(context, profiles, isProUser, activeId);
        return Unit.INSTANCE;
    }
}
