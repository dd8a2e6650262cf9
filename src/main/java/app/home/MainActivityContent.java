package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.ralvonia.tv.AuthViewModel;
import com.ralvonia.tv.HomeViewModel;
import com.ralvonia.tv.MainActivity;
import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.ProfileViewModel;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

import app.json.DialogScreens;
import app.theme.AppFonts;

/**
 * Three nested composable levels, selected by switching_field. The default level sets up
 * typography and wraps level 1, and level 1 wraps level 0, which draws the nav host and dialogs.
 */
public final class MainActivityContent implements V4.e_2 {
    public final int switching_field;
    public final MainActivity activity;

    public MainActivityContent(MainActivity mainActivity, int switchingField) {
        this.switching_field = switchingField;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        MainActivity mainActivity = this.activity;
        switch (this.switching_field) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // A low two-bit value of 2 with a skipping composer means nothing changed, so the
                // previous output is reused and nothing below runs.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return I4.B_2.a;
                }
                if (ComposerKt.isTraceInProgress()) {
                    // This trace key equals the key that level 1 passes to
                    // rememberComposableLambda. Change both together.
                    ComposerKt.traceEventStart(-1175493912, changed, -1, "com.ralvonia.tv.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:77)");
                }
                // All five view models come from the activity's delegates, so every recomposition
                // sees the same instances. DialogHost is composed after the nav host.
                AppNavHostKt.appNavHost((AuthViewModel) mainActivity.authViewModel$delegate.getValue(), (ProfileViewModel) mainActivity.profileViewModel$delegate.getValue(), (PlayerViewModel) mainActivity.playerViewModel$delegate.getValue(), (HomeViewModel) mainActivity.homeViewModel$delegate.getValue(), (VideoDetailsViewModel) mainActivity.videoDetailsViewModel$delegate.getValue(), null, composer, 0);
                DialogScreens.DialogHost(composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return I4.B_2.a;
            }
            case 1: {
                Composer composer2 = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return I4.B_2.a;
                }
                if (ComposerKt.isTraceInProgress()) {
                    // Must match the rememberComposableLambda key used by the default level.
                    ComposerKt.traceEventStart(700214669, changed, -1, "com.ralvonia.tv.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:73)");
                }
                // Level 0 is remembered with key -1175493912. Reusing the key keeps the same
                // lambda across recompositions of this level.
                app.animation.Z1_2.a(B.V0_2.c, null, p0.u_2.b, 0L, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(-1175493912, true, new MainActivityContent(mainActivity, 0), composer2, 54), composer2, 12583302, 122);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return I4.B_2.a;
            }
            default: {
                Composer composer3 = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    return I4.B_2.a;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1344336159, changed, -1, "com.ralvonia.tv.MainActivity.onCreate.<anonymous> (MainActivity.kt:72)");
                }
                // Every text style takes the app's font family
                X0.y_2 fontFamily = AppFonts.fontFamily;
                T0.O_2 displayLarge = T0.O_2.a(d0.K_2.d, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 displayMedium = T0.O_2.a(d0.K_2.e, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 displaySmall = T0.O_2.a(d0.K_2.f, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 headlineLarge = T0.O_2.a(d0.K_2.g, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 headlineMedium = T0.O_2.a(d0.K_2.h, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 headlineSmall = T0.O_2.a(d0.K_2.i, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 titleLarge = T0.O_2.a(d0.K_2.m, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 titleMedium = T0.O_2.a(d0.K_2.n, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 titleSmall = T0.O_2.a(d0.K_2.o, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 bodyLarge = T0.O_2.a(d0.K_2.a, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 bodyMedium = T0.O_2.a(d0.K_2.b, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 bodySmall = T0.O_2.a(d0.K_2.c, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 labelLarge = T0.O_2.a(d0.K_2.j, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 labelMedium = T0.O_2.a(d0.K_2.k, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                T0.O_2 labelSmall = T0.O_2.a(d0.K_2.l, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                // All fifteen styles are passed twice in the same order, so both sets hold
                // identical styles. Level 1 is remembered with key 700214669, which matches its
                // trace key.
                a0.s0_2.b(null, null, new a0.x2_2(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall, displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall), ComposableLambdaKt.rememberComposableLambda(700214669, true, new MainActivityContent(mainActivity, 1), composer3, 54), composer3, 3072, 3);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return I4.B_2.a;
            }
        }
    }
}
