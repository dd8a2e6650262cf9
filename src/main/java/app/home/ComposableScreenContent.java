/*
 * One Function2 class serves five composable call sites. The constructor stores six untyped
 * arguments, a changed-flags int and a screen kind, and invoke(composer, value) switches on the
 * kind to call the matching screen. Each field is cast to whatever type that screen expects, so
 * the same field holds a view model for one kind and a string or callback for another. The second
 * invoke argument is only cast to Integer, so a non-Integer there throws, and its value is
 * otherwise unused. Every branch returns Unit except kind 1, which returns whatever the wrapped
 * lambda returns.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.ralvonia.tv.AuthViewModel;
import com.ralvonia.tv.HomeViewModel;
import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.ProfileViewModel;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

import java.util.List;

import app.json.ComposeJsonHelpers;
import app.screens.ProfileScreens;
import app.screens.TvCinematicProfileEditKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable content; screenKind selects which screen is drawn with the stored arguments. */
public final class ComposableScreenContent implements Function2 {
    /**
     * screenKind picks the branch in invoke: 0 is the app nav host, 1 a wrapped lambda, 2 the
     * option picker dialog, 3 the PIN prompt, and any other value the profile name editor. The
     * constructor only stores its arguments, so a field of the wrong type fails with
     * ClassCastException in invoke, not here.
     */
    public final int screenKind;public ComposableScreenContent(Object authViewModel, Object profileViewModel, Object playerViewModel, Object homeViewModel,
    Object detailsViewModel,
    Object navController,int changedFlags, int screenKind) { this.screenKind = screenKind; this.authViewModel = authViewModel; this.profileViewModel = profileViewModel; this.playerViewModel = playerViewModel; this.homeViewModel = homeViewModel; this.detailsViewModel = detailsViewModel; this.navController = navController; this.changedFlags = changedFlags; }

/**
 * First argument: an AuthViewModel for kind 0, the ComposableLambdaImpl for kind 1, and a String
 * for kinds 2, 3 and the default.
 */
public final Object authViewModel;

/**
 * Second argument: a ProfileViewModel for kind 0, the first lambda argument for kind 1, a List for
 * kind 2 and a String otherwise.
 */
public final Object profileViewModel;

    /**
     * Cast to PlayerViewModel, String, String or Integer depending on kind; invoke reads it
     * without this., but it is this same field.
     */
    public final Object playerViewModel;

    public final Object homeViewModel;
    public final Object detailsViewModel;

    public final Object navController;

    /**
     * The field itself is never changed, so each invoke starts from the value given at
     * construction before bit 0 is added.
     */
    public final int changedFlags;

    @Override
    public final Object invoke(Object $composer, Object value) {
        switch (screenKind) {
        case 0:
        {
            Composer $composer2 = (Composer) $composer;
            ((Integer) value).getClass();
            // Sets the low bit of the stored flags before they go to the screen. Cases 0, 1, 2, 3 and
            // default all do this.
            final int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            final AuthViewModel authViewModel = (AuthViewModel) this.authViewModel;
            final ProfileViewModel profileViewModel = (ProfileViewModel) this.profileViewModel;
            final HomeViewModel homeViewModel = (HomeViewModel) this.homeViewModel;
            final VideoDetailsViewModel detailsViewModel = (VideoDetailsViewModel) this.detailsViewModel;
            final androidx.navigation.NavHostController navController = (androidx.navigation.NavHostController) this.navController;
            final Composer $composer3 = $composer2;
            // playerViewModel is cast only here, at the call. Default-mask bit 5 (navController)
            // is the one MainActivityContent passes.
            AppNavHostKt.AppNavHost(authViewModel, profileViewModel, (PlayerViewModel) playerViewModel, homeViewModel, detailsViewModel, navController, $composer3, i, 32);
            return Unit.INSTANCE;
        }
        case 1:
        {
            Composer $composer5 = (Composer) $composer;
            int i5 = ((Integer) value).intValue();
            // Here authViewModel holds a ComposableLambdaImpl. The other fields are passed on as
            // its arguments, followed by the composer and the updated stored flags.
            ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.authViewModel;
            final Object lastArg = this.navController;
            final int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            // Unlike the other kinds, this returns the lambda's own result rather than Unit, and
            // playerViewModel is passed second, in field order.
            return lambda.invoke(this.profileViewModel, playerViewModel, this.homeViewModel, this.detailsViewModel, lastArg, $composer5, i);
        }

        case 2: {
                final Composer $composer9 = (Composer) $composer;
                ((Integer) value).getClass();
                int i9 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                final Function0 onDismiss = (Function0) this.detailsViewModel;
                final androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.navController;
                // Kind 2 maps the fields in declaration order to a String, a List, a String, a
                // Function1, the Function0 dismiss callback and the Modifier.
                ComposeJsonHelpers.GenericOptionPickerDialog(
                    (String) this.authViewModel,
                    (List) this.profileViewModel,
                    (String) playerViewModel,
                    (Function1) this.homeViewModel,
                    onDismiss, modifier, $composer9, i9);
                return Unit.INSTANCE;
            }
        case 3: {
                final Composer $composer4 = (Composer) $composer;
                int i4 = ((Integer) value).intValue();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Kind 3 passes three Strings, a Function1 and two Function0 values in field
                // order; a mismatched field throws ClassCastException before the dialog is called.
                ProfileScreens.pinPromptDialog(
                    (String) this.authViewModel,
                    (String) this.profileViewModel,
                    (String) playerViewModel,
                    (Function1) this.homeViewModel, (Function0) this.detailsViewModel, (Function0) this.navController, $composer4, i);
                return Unit.INSTANCE;
            }
        default: {
                final Composer $composer7 = (Composer) $composer;
                int i7 = ((Integer) value).intValue();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Every kind other than 0 to 3, negatives included, lands here; the third argument
                // is an Integer, not a String as in kinds 2 and 3.
                TvCinematicProfileEditKt.TvEditProfileName(
                    (String) this.authViewModel,
                    (String) this.profileViewModel,
                    (Integer) playerViewModel,
                    (String) this.homeViewModel,
                    (Function1) this.detailsViewModel, (Function0) this.navController, $composer7, i);
                return Unit.INSTANCE;
            }
        }
    }
}
