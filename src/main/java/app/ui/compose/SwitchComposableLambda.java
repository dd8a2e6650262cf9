/*
 * Supplies the body of a composable slot built around one captured string. invoke takes the
 * Composer and the change flags, skips when Compose allows it, and otherwise passes the text to
 * k2_2.d with arguments chosen by kind. The kinds differ in the trace key and label they report
 * and in the color, modifier and style they pass. Trace events are emitted only while
 * ComposerKt.isTraceInProgress returns true.
 */
package app.ui.compose;

import app.animation.k2_2;
import androidx.compose.material3.Typography;

import app.screens.VideoDetailsContent;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

public final class SwitchComposableLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * Passed unchanged as the first argument to k2_2.d on every path that is not skipped.
     */
    public final String text;

    public SwitchComposableLambda(String str, int i) {
        this.kind = i;
        this.text = str;
    }


    /**
     * obj must be the Composer and obj2 a boxed Number of change flags. Anything else fails the
     * casts with ClassCastException. Every path, skipped or not, returns kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // Skips only when the low two bits of changed equal 2 and the composer is
                // skipping. For example, changed 6 gives 6 & 3 = 2 and may skip, while changed 1
                // gives 1 and always reaches the call below.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Trace start and end are each guarded by a fresh isTraceInProgress check, so
                    // a call is reported only while tracing is on.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(12752027, changed, -1, "com.ralvonia.mobile.MobileRegionPickers.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:940)");
                    }
                    k2_2.d(this.text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(880778571, changed2, -1, "com.ralvonia.tv.screens.AuthInputField.<anonymous> (Screens.kt:1904)");
                    }
                    // Unlike kind 0, kind 1 passes a fixed color and the titleMedium style of the
                    // theme typography.
                    long hintColor = androidx.compose.ui.graphics.ColorKt.Color(4287138704L);
                    // inlined MaterialTheme.typography lookup
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    // consume reads the nearest provided LocalTypography, so the style follows
                    // whatever MaterialTheme the caller sits under.
                    Typography hintTypography = (Typography) composer2.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    k2_2.d(this.text, null, hintColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, hintTypography.getTitleMedium(), composer2, 384, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            // Kinds 2 and 3 (ThirdPartyAddonSettingsSection's remove question and add-on row) are
            // kinds 0 and 1 of app/screens/ThirdPartyAddonSectionContent.java.
            case 4:
                Composer composer5 = (Composer) obj;
                int changed5 = ((Number) obj2).intValue();
                if ((changed5 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(504160459, changed5, -1, "com.ralvonia.tv.screens.VideoDetailsMetaRow.<anonymous>.<anonymous> (TVDetailsScreen.kt:1318)");
                    }
                    // Kind 4 passes the result of B.f_2.E on Modifier.Companion, together with
                    // VideoDetailsContent.ChipStyle.
                    k2_2.d(this.text, B.f_2.E(androidx.compose.ui.Modifier.Companion, 4, 3, 3, 2), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.ChipStyle, composer5, 0, 12582912, 131068);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            // Every kind other than 0, 1 and 4 comes here, including 2, 3 and negative values, and
            // passes VideoDetailsContent.DetailsPadding and TitleStyle.
            default:
                Composer composer6 = (Composer) obj;
                int changed6 = ((Number) obj2).intValue();
                if ((changed6 & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1215106651, changed6, -1, "com.ralvonia.tv.screens.VideoDetailsOverviewSection.<anonymous> (TVDetailsScreen.kt:1365)");
                    }
                    k2_2.d(this.text, VideoDetailsContent.DetailsPadding, 0L, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, null, VideoDetailsContent.TitleStyle, composer6, 48, 12607872, 110588);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
