/*
 * Content lambda that draws one account row by passing six captured values to
 * SettingsSections.AccountSection. It skips the call when the change bits and the composer both
 * say nothing needs redoing.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.screens.SettingsSections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsItemContent implements Function2 {
    public final Function0 $onAction;
    public final Function0 $onClick;
    public final boolean $singleAction$inlined;
    public final String $subtitle;
    public final String $title;
    public final String $value;

    public SettingsItemContent(String title, boolean singleAction, String subtitle, String value, Function0 onClick, Function0 onAction) {
        this.$title = title;
        this.$singleAction$inlined = singleAction;
        this.$subtitle = subtitle;
        this.$value = value;
        this.$onClick = onClick;
        this.$onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        // $changed arrives boxed and is unboxed through Number.
        int changed = ((Number) $changed).intValue();
        // Example: changed=2 gives 2&3=2, so the body is bypassed if the composer is skipping;
        // changed=0 or 1 always runs it.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Start and end are guarded by the same check, so no trace event opens while tracing
            // is off.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1347407671, changed, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:651)");
            }
            // Title, singleAction, subtitle, value and the two callbacks go through in the order
            // AccountSection takes them, followed by the composer.
            SettingsSections.AccountSection(this.$title, this.$singleAction$inlined, this.$subtitle, this.$value, this.$onClick, this.$onAction, composer, 1572864, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skipped pass must still move the composer past this group so later slots stay
            // aligned.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
