/*
 * Acts as a composable content lambda that takes a Composer and a changed-flags int and draws one
 * of three pieces of UI, picked by kind. Kind 0 passes two callbacks and a colour to
 * MobileGridKt.MobileHeroTopBar. Kind 1 reads the theme's labelLarge style and passes it, the
 * colour and a remembered inner lambda to X.f_2.d. Any other kind passes a text style, the colour
 * and a Compose lambda to c0.x_2.b. Each branch skips its group when Compose allows it, and emits
 * trace events only while tracing is active.
 */
package app.ui.compose;

import androidx.compose.material3.Typography;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSlot implements Function2 {
    /**
     * Holds a Function3 from the general constructor or a Function0 from the kind-0 constructor.
     * Each branch casts it to the type it needs, so a value of the wrong shape for the kind fails
     * with ClassCastException inside invoke.
     */
    public final Function $action;
    public final int kind;
    /**
     * Its meaning depends on kind: a Function0 callback for kind 0, a PaddingValues for kind 1,
     * and a TextStyle for any other kind.
     */
    public final Object $content;
    public final long $contentColor;

    /**
     * Takes the kind as given. obj and function3 must match the casts made by that kind's branch,
     * since nothing is checked when the object is built.
     */
    public ComposableSlot(long j, Object obj, Function3 function3, int i) {
        this.kind = i;
        this.$contentColor = j;
        this.$content = obj;
        this.$action = function3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The group is skipped only when the low two bits of the flags equal 2 and the
                // composer reports that it may skip. For example, flags 2 with skipping true jumps
                // to the group end, while flags 3 always draws.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1920408330, intValue, -1, "com.ralvonia.mobile.MobileWatchlistShell.<anonymous> (MobileBottomTab.kt:424)");
                    }
                    MobileGridKt.MobileHeroTopBar(
                            (Function0) this.$content,
                            this.$contentColor,
                            false,
                            (Function0) this.$action,
                            composer,
                            432);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                // shouldExecute combines the same "low bits not 2" test with bit 0 of the flags,
                // so the composer's own rule decides between drawing and skipping.
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-535639973, intValue2, -1, "androidx.compose.material3.Button.<anonymous> (Button.kt:138)");
                    }
                    // A nested trace pair wraps only the typography lookup and is closed before
                    // the outer pair ends.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 6, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    // Reads Typography from the composition local, so the label style follows the
                    // theme that encloses this slot.
                    Typography typography = (Typography) composer2.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    long j = this.$contentColor;
                    TextStyle textStyle = typography.getLabelLarge();
                    // rememberComposableLambda with a fixed key keeps one lambda instance across
                    // recompositions. Only the captured padding and action are refreshed each
                    // pass.
                    ComposableLambda composableLambdaRememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(417635459, true, new app.animation.E_2(0, (androidx.compose.foundation.layout.PaddingValues) this.$content, (Function3) this.$action), composer2, 54);
                    X.f_2.d(j, textStyle, composableLambdaRememberComposableLambda, composer2, 384);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                // Every kind other than 0 and 1 lands here, including negative values.
                if (composer3.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(837168720, intValue3, -1, "androidx.compose.material3.internal.CommonDecorationBox.<anonymous>.<anonymous>.<anonymous> (TextFieldImpl.kt:218)");
                    }
                    TextStyle textStyle2 = (TextStyle) this.$content;
                    long j2 = this.$contentColor;
                    // $action is cast to ComposableLambda here, so this kind needs a Compose
                    // lambda, not just any Function3.
                    c0.x_2.b(j2, textStyle2, (ComposableLambda) this.$action, composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind to 0 and stores the two Function0 callbacks that the top-bar branch casts back.
     */
    public ComposableSlot(Function0 function0, long j, Function0 function02) {
        this.kind = 0;
        this.$content = function0;
        this.$contentColor = j;
        this.$action = function02;
    }
}
