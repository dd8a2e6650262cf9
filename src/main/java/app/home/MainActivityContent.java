/*
 * Supplies the activity's composable content as three nested layers chosen by switching_field. Any
 * value other than 0 or 1 builds a Typography and wraps the rest in MaterialTheme, 1 calls
 * app.animation.Z1_2.a with the next layer as content, and 0 composes AppNavHost followed by
 * DialogHost. Each outer layer creates its inner layer as a new MainActivityContent sharing the
 * same activity, remembered under the key that the inner layer uses for tracing. Every layer first
 * checks whether it may skip, then wraps its work in optional trace events.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.tokens.TypographyTokens;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.ralvonia.tv.AuthViewModel;
import com.ralvonia.tv.HomeViewModel;
import com.ralvonia.tv.MainActivity;
import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.ProfileViewModel;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

import app.json.DialogScreens;
import app.theme.AppFonts;

public final class MainActivityContent implements Function2 {
    /**
     * Selects which layer invoke composes; fixed at construction.
     */
    public final int switching_field;
    /**
     * Source of the view models that the innermost layer reads, and passed on to each nested
     * layer.
     */
    public final MainActivity activity;

    public MainActivityContent(MainActivity mainActivity, int switchingField) {
        this.switching_field = switchingField;
        this.activity = mainActivity;
    }

    /**
     * composerArg is the Composer and changedArg the change flags of a two-parameter composable
     * lambda; every branch returns Unit.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        MainActivity mainActivity = this.activity;
        switch (this.switching_field) {
            // Innermost layer, composed as the content of the middle layer.
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // When the low two bits of changed equal 2 and the composer is skipping, the group
                // is reused by jumping to its end, and nothing below runs.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Trace sections open only while a trace is recording, and the matching end below
                // is guarded the same way, so starts and ends stay paired.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1175493912, changed, -1, "com.ralvonia.tv.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:77)");
                }
                // All five view models come from the activity's delegates, so every recomposition
                // sees the same instances. DialogHost is composed after the nav host. Default-mask
                // bit 5 leaves navController to AppNavHost's default (rememberNavController()).
                AppNavHostKt.AppNavHost((AuthViewModel) mainActivity.authViewModel$delegate.getValue(), (ProfileViewModel) mainActivity.profileViewModel$delegate.getValue(), (PlayerViewModel) mainActivity.playerViewModel$delegate.getValue(), (HomeViewModel) mainActivity.homeViewModel$delegate.getValue(), (VideoDetailsViewModel) mainActivity.videoDetailsViewModel$delegate.getValue(), null, composer, 0, 32);
                DialogScreens.DialogHost(composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            // Middle layer, composed as the content of MaterialTheme.
            case 1: {
                Composer composer2 = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(700214669, changed, -1, "com.ralvonia.tv.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:73)");
                }
                // The inner lambda is remembered with key -1175493912, which matches the trace key
                // of case 0, so the same lambda instance is kept across recompositions of this
                // layer.
                app.animation.Z1_2.a(B.V0_2.c, null, p0.u_2.b, 0L, 0.0f, 0.0f, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1175493912, true, new MainActivityContent(mainActivity, 0), composer2, 54), composer2, 12583302, 122);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
            // Outer layer, used for any switching_field other than 0 and 1; the styles are rebuilt
            // each time this branch runs, since none of them is remembered.
            default: {
                Composer composer3 = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1344336159, changed, -1, "com.ralvonia.tv.MainActivity.onCreate.<anonymous> (MainActivity.kt:72)");
                }
                // Every text style takes the app's font family
                FontFamily fontFamily = AppFonts.fontFamily;
                // Each of the fifteen styles starts from the matching Material3 TypographyTokens
                // style and passes fontFamily in the same argument position, with the same
                // trailing mask in every call.
                TextStyle displayLarge = T0.O_2.a(TypographyTokens.INSTANCE.getDisplayLarge(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle displayMedium = T0.O_2.a(TypographyTokens.INSTANCE.getDisplayMedium(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle displaySmall = T0.O_2.a(TypographyTokens.INSTANCE.getDisplaySmall(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle headlineLarge = T0.O_2.a(TypographyTokens.INSTANCE.getHeadlineLarge(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle headlineMedium = T0.O_2.a(TypographyTokens.INSTANCE.getHeadlineMedium(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle headlineSmall = T0.O_2.a(TypographyTokens.INSTANCE.getHeadlineSmall(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle titleLarge = T0.O_2.a(TypographyTokens.INSTANCE.getTitleLarge(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle titleMedium = T0.O_2.a(TypographyTokens.INSTANCE.getTitleMedium(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle titleSmall = T0.O_2.a(TypographyTokens.INSTANCE.getTitleSmall(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle bodyLarge = T0.O_2.a(TypographyTokens.INSTANCE.getBodyLarge(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle bodyMedium = T0.O_2.a(TypographyTokens.INSTANCE.getBodyMedium(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle bodySmall = T0.O_2.a(TypographyTokens.INSTANCE.getBodySmall(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle labelLarge = T0.O_2.a(TypographyTokens.INSTANCE.getLabelLarge(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle labelMedium = T0.O_2.a(TypographyTokens.INSTANCE.getLabelMedium(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                TextStyle labelSmall = T0.O_2.a(TypographyTokens.INSTANCE.getLabelSmall(), 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, null, null, 16777183);
                // The fifteen styles are passed twice in the same order, so the second set of
                // Typography parameters equals the first; the content lambda is remembered under
                // 700214669, matching the trace key of case 1.
                MaterialThemeKt.MaterialTheme(null, null, new Typography(displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall, displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall, titleLarge, titleMedium, titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall), (Function2) ComposableLambdaKt.rememberComposableLambda(700214669, true, new MainActivityContent(mainActivity, 1), composer3, 54), composer3, 3072, 3);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
