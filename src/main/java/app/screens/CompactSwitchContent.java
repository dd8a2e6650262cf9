/*
 * Composable body for a settings switch drawn at a chosen scale. On each run that is not skipped,
 * it builds a modifier from size and a focus-properties action. It then assembles a SwitchColors
 * set of sixteen colors from fixed values, theme tokens and the current ColorScheme. Finally it
 * hands the checked state, the callback, the modifier and those colors to a0.c2_2.a. The focus
 * action is remembered, so it is created only once per call site, and trace events are opened and
 * closed in matched pairs only while tracing is running.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import app.autoplay.ColorDefaults;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.SwitchColors;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.ui.draw.ScaleKt;
import androidx.compose.material3.tokens.SwitchTokens;

public final class CompactSwitchContent implements Function2 {
    /**
     * Passed straight through as the checked state; it does not change which colors are built,
     * since the color set covers both states.
     */
    public final boolean checked;
    public final Function1 onCheckedChange;
    /**
     * Scale factor applied equally on x and y; 1 keeps the normal drawn size.
     */
    public final float size;

    public CompactSwitchContent(boolean checked, Function1 onCheckedChange, float size) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Compose's skip test: low two bits equal to 2 mean no parameter is known to have changed.
        // If the composer also allows skipping, the previous output is kept and nothing below
        // runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1701906496, changed, -1, "com.ralvonia.tv.screens.CompactSettingsSwitch.<anonymous> (SettingsSections.kt:1137)");
            }
            Modifier.Companion companion = Modifier.Companion;
            float size = this.size;
            // scale changes only how the content is drawn, not its measured size. For example,
            // size 0.75 draws the switch at three quarters in both directions. The scaled modifier
            // then goes through B.V0_2.y with null and 3.
            Modifier sizedModifier = B.V0_2.y(ScaleKt.scale(companion, size, size), null, 3);
            // The replace group gives the remembered value a stable slot; start and end must stay
            // paired or the slot table falls out of step.
            composer.startReplaceGroup(1227168463);
            Object remembered = composer.rememberedValue();
            // The empty sentinel means this slot has nothing stored yet. The factory is built once
            // and stored, and later recompositions reuse the same instance, so the focus modifier
            // receives an unchanged action.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new ToggleCallbackFactory(16);
                composer.updateRememberedValue(remembered);
            }
            Function1 modifierAction = (Function1) remembered;
            composer.endReplaceGroup();
            // Focus properties wrap the scaled modifier, so scaling and focus settings travel
            // together in one modifier handed to the switch call.
            Modifier switchModifier = FocusPropertiesKt.focusProperties(sizedModifier, modifierAction);
            // Switch colors, built the way SwitchDefaults.colors builds them
            long thumbColor = p0.u_2.f;
            long checkedTrackColor = ColorDefaults.primaryColor;
            long borderColor = p0.u_2.l;
            // Fixed ARGB colors for the unchecked track and its border; unlike the token colors
            // below, they do not follow the theme.
            long uncheckedTrackColor = ColorKt.Color(4282072645L);
            long uncheckedBorderColor = ColorKt.Color(4282006852L);
            // Token colors are resolved against the current color scheme through the composer, so
            // they follow theme changes on recomposition.
            long checkedIconColor = ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getSelectedIconColor(), composer, 0);
            long uncheckedIconColor = ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getUnselectedIconColor(), composer, 0);
            long disabledCheckedThumbBase = ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getDisabledSelectedHandleColor(), composer, 0);
            // Each disabled color follows one pattern. A theme color from SwitchTokens goes through
            // p0.u_2.c with a factor, then through p0.D_2.m with the scheme's surface colour.
            long disabledCheckedThumbFaded = p0.u_2.c(SwitchTokens.INSTANCE.getDisabledSelectedHandleOpacity(), disabledCheckedThumbBase);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561618718, 6, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:121)");
            }
            ProvidableCompositionLocal localColorScheme = ColorSchemeKt.getLocalColorScheme();
            // consume reads the color scheme from the composition and records this scope as a
            // reader, so a new scheme triggers recomposition.
            ColorScheme colorScheme = (ColorScheme) composer.consume(localColorScheme);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long disabledCheckedThumbColor = p0.D_2.m(disabledCheckedThumbFaded, app.animation.I_2.p_3(colorScheme));
            long disabledCheckedTrackBase = ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getDisabledSelectedTrackColor(), composer, 0);
            // One track opacity serves three disabled colors: the checked track, the unchecked
            // track and the unchecked border.
            float disabledAlpha = SwitchTokens.INSTANCE.getDisabledTrackOpacity();
            long disabledCheckedTrackFaded = p0.u_2.c(disabledAlpha, disabledCheckedTrackBase);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561618718, 6, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:121)");
            }
            // Each disabled color reads the scheme again; within one composition pass every read
            // returns the same scheme.
            ColorScheme colorScheme2 = (ColorScheme) composer.consume(localColorScheme);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long disabledCheckedTrackColor = p0.D_2.m(disabledCheckedTrackFaded, app.animation.I_2.p_3(colorScheme2));
            long disabledCheckedIconBase = ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getDisabledSelectedIconColor(), composer, 0);
            long disabledCheckedIconFaded = p0.u_2.c(SwitchTokens.INSTANCE.getDisabledSelectedIconOpacity(), disabledCheckedIconBase);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561618718, 6, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:121)");
            }
            ColorScheme colorScheme3 = (ColorScheme) composer.consume(localColorScheme);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long disabledCheckedIconColor = p0.D_2.m(disabledCheckedIconFaded, app.animation.I_2.p_3(colorScheme3));
            long disabledUncheckedThumbBase = ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getDisabledUnselectedHandleColor(), composer, 0);
            long disabledUncheckedThumbFaded = p0.u_2.c(SwitchTokens.INSTANCE.getDisabledUnselectedHandleOpacity(), disabledUncheckedThumbBase);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561618718, 6, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:121)");
            }
            ColorScheme colorScheme4 = (ColorScheme) composer.consume(localColorScheme);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long disabledUncheckedThumbColor = p0.D_2.m(disabledUncheckedThumbFaded, app.animation.I_2.p_3(colorScheme4));
            long disabledUncheckedTrackFaded = p0.u_2.c(disabledAlpha, ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getDisabledUnselectedTrackColor(), composer, 0));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561618718, 6, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:121)");
            }
            ColorScheme colorScheme5 = (ColorScheme) composer.consume(localColorScheme);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long disabledUncheckedTrackColor = p0.D_2.m(disabledUncheckedTrackFaded, app.animation.I_2.p_3(colorScheme5));
            long disabledUncheckedBorderFaded = p0.u_2.c(disabledAlpha, ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getDisabledUnselectedTrackOutlineColor(), composer, 0));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561618718, 6, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:121)");
            }
            ColorScheme colorScheme6 = (ColorScheme) composer.consume(localColorScheme);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long disabledUncheckedBorderColor = p0.D_2.m(disabledUncheckedBorderFaded, app.animation.I_2.p_3(colorScheme6));
            long disabledUncheckedIconBase = ColorSchemeKt.getValue(SwitchTokens.INSTANCE.getDisabledUnselectedIconColor(), composer, 0);
            long disabledUncheckedIconFaded = p0.u_2.c(SwitchTokens.INSTANCE.getDisabledUnselectedIconOpacity(), disabledUncheckedIconBase);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-561618718, 6, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:121)");
            }
            ColorScheme colorScheme7 = (ColorScheme) composer.consume(localColorScheme);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long disabledUncheckedIconColor = p0.D_2.m(disabledUncheckedIconFaded, app.animation.I_2.p_3(colorScheme7));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1937926421, 1794102, 0, "androidx.compose.material3.SwitchDefaults.colors (Switch.kt:369)");
            }
            // As the local names show, the sixteen values go in as four groups of thumb, track,
            // border and icon: checked, unchecked, disabled checked, disabled unchecked.
            // thumbColor fills both enabled thumb slots, and borderColor fills both the enabled
            // and the disabled checked border slots.
            SwitchColors switchColors = a0.a2_2.create(thumbColor, checkedTrackColor, borderColor, checkedIconColor, thumbColor, uncheckedTrackColor, uncheckedBorderColor, uncheckedIconColor, disabledCheckedThumbColor, disabledCheckedTrackColor, borderColor, disabledCheckedIconColor, disabledUncheckedThumbColor, disabledUncheckedTrackColor, disabledUncheckedBorderColor, disabledUncheckedIconColor);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            Function1 onCheckedChange = this.onCheckedChange;
            // The false argument and the zero changed mask go in as fixed values. With a zero
            // mask, the callee judges whether its inputs changed on its own rather than taking
            // stability from this caller.
            a0.c2_2.a(this.checked, onCheckedChange, switchModifier, false, switchColors, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Both the skipped path and the composed path end here with Unit, since Function2 must
        // return a value.
        return Unit.INSTANCE;
    }
}
