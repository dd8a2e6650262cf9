/*
 * Supplies two composable bodies picked by mode: 0 draws the link-filtering settings section for a
 * SettingsState, and any other value draws a refresh label whose text and color follow a
 * CloudManagerUiState and a boolean state. Each branch may skip its body, and it emits trace
 * events only while tracing is on. uiStateRef is cast to a different type in each branch, so the
 * mode and the state passed to the constructor must be paired to match.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import app.home.SettingsState;
import app.screens.CloudManagerUiState;
import app.screens.SettingsSections;
import app.screens.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CloudManagerComposable implements Function2 {
    public final int mode;
    /**
     * Read with getValue on each invocation, so each pass sees the current value. It must hold a
     * SettingsState for mode 0 and a CloudManagerUiState otherwise, or the cast throws
     * ClassCastException.
     */
    public final State uiStateRef;
    public final MutableState flag;

    public CloudManagerComposable(int mode, MutableState flag, State uiStateRef) {
        this.mode = mode;
        this.uiStateRef = uiStateRef;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.flag;
        State uiStateRef = this.uiStateRef;
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // The body runs unless the low two bits of the changed mask equal 2 and the
                // composer reports it is skipping. In that case skipToGroupEnd below jumps over
                // the group and Unit is returned.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1273135802, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:719)");
                        }
                        androidx.compose.foundation.shape.RoundedCornerShape defaultStyle = SettingsScreens.defaultStyle;
                        SettingsState uiState = (SettingsState) uiStateRef.getValue();
                        // The replace group wraps the remembered toggle. It is built from
                        // StateToggleAction2 with flag and the number 10 only when the slot is
                        // empty, and the same instance is reused on every later pass.
                        composer.startReplaceGroup(-376484903);
                        Object remembered = composer.rememberedValue();
                        if (remembered == Composer.Companion.getEmpty()) {
                            remembered = new StateToggleAction2(mutableState, 10);
                            composer.updateRememberedValue(remembered);
                        }
                        Function0 onToggle = (Function0) remembered;
                        composer.endReplaceGroup();
                        SettingsSections.LinkFilteringSection(uiState, onToggle, null, false, composer, 432, 24);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            default:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(893251611, intValue2, -1, "com.ralvonia.tv.screens.CloudManagerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloudManagerScreen.kt:943)");
                        }
                        // While the state's b flag is true, the label shows a single ellipsis
                        // character instead of Refresh.
                        String label = ((CloudManagerUiState) uiStateRef.getValue()).b ? "\u2026" : "Refresh";
                        Modifier paddedModifier = B.f_2.C(androidx.compose.ui.Modifier.Companion, 8, 6);
                        long color = p0.u_2.f;
                        // Color starts as p0.u_2.f and changes only when both flag and b are
                        // false. Flag false and b false give Refresh in the color from p0.u_2.c
                        // with 0.75 and the theme base color. b true gives the ellipsis in
                        // p0.u_2.f. Flag true with b false gives Refresh in p0.u_2.f.
                        if (!((Boolean) mutableState.getValue()).booleanValue() && !((CloudManagerUiState) uiStateRef.getValue()).b) {
                            color = p0.u_2.c(0.75F, ThemeColors.baseColor);
                        }
                        long textColor = color;
                        // A nested trace section covers only the typography read and is closed
                        // before the text call, so the two start/end pairs stay balanced.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                        }
                        androidx.compose.material3.Typography typography = (androidx.compose.material3.Typography) composer2.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                        // The text style is the theme's labelLarge, read from LocalTypography and
                        // adjusted through T0.O_2.a with 14 sp and medium font weight.
                        app.animation.k2_2.d(label, paddedModifier, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, T0.O_2.a(typography.getLabelLarge(), 0L, androidx.compose.ui.unit.TextUnitKt.getSp(14), androidx.compose.ui.text.font.FontWeight.Companion.getMedium(), null, null, 0L, null, null, 0L, null, null, 16777209), composer2, 48, 0, 131064);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return unit;
                }
                composer2.skipToGroupEnd();
                return unit;
        }
    }
}
