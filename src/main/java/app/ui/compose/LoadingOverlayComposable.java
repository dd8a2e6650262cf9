/*
 * Composable body that draws HomeScreensKt.LoadingOverlay with the stored callbacks and color,
 * turning the stored alpha into a visibility flag.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoadingOverlayComposable implements Function2 {
    public final Function0 onClick;
    public final long color;
    public final float alpha;
    public final Function0 onLongClick;

    public LoadingOverlayComposable(Function0 onClick, long color, float alpha, Function0 onLongClick) {
        this.onClick = onClick;
        this.color = color;
        this.alpha = alpha;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Skips to the group end only when the low two bits of the changed mask are 2 and the
        // composer is skipping. Otherwise it draws the overlay inside an optional trace section.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1541492227, intValue, -1, "com.ralvonia.mobile.MobileHomeShell.<anonymous> (MobileBottomTab.kt:644)");
                }
                // The overlay counts as visible only above an alpha of 0.01. So 0 and 0.01 itself
                // both give false, while 0.02 gives true.
                boolean isVisible = this.alpha > 0.01f;
                HomeScreensKt.LoadingOverlay(this.onClick, this.color, isVisible, this.onLongClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
