/*
 * Captures the arguments of a DualTierBackdropImage call so Compose can replay it when the scope
 * restarts. The variant chosen at construction picks a switch branch in invoke. Both branches pass
 * text, the stored fields, label and onClick, the Composer, the updated changed flags and
 * defaultFlags to DualTierBackdropImage, then return Unit.
 */
package app.imageload;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that calls DualTierBackdropImage again on recomposition.
public final class TextComposableLambda implements Function2 {
    public final int variant;
    public final String text;
    public final Modifier textStyle;
    public final String subtitle;
    public final long color;
    public final String contentDescription;
    public final String label;
    public final Function0 onClick;
    /**
     * Flags of the original call. invoke ORs in bit 0 and passes the result through
     * RecomposeScopeImplKt.updateChangedFlags.
     */
    public final int changedFlags;
    /**
     * Handed back unchanged on every replay.
     */
    public final int defaultFlags;

    public TextComposableLambda(final String $text, final Modifier $textStyle, final String $subtitle, final long $color, final String $contentDescription, final String $label, final Function0 $onClick, final int $changedFlags, final int $defaultFlags, final int $variant) {
        this.variant = $variant;
        text = $text;
        textStyle = $textStyle;
        subtitle = $subtitle;
        color = $color;
        contentDescription = $contentDescription;
        label = $label;
        onClick = $onClick;
        changedFlags = $changedFlags;
        defaultFlags = $defaultFlags;
    }

    @Override
    public final Object invoke(final Object obj, final Object i) {
        Object unit;
        // Variant 0 takes the first case and every other value takes the default one. In both, the
        // Integer argument is only cast and null-checked, so a null throws NullPointerException.
        switch (variant) {
            case 0: {
                ((Integer)i).getClass();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                final Modifier $textStyle = textStyle;
                final String $subtitle = subtitle;
                final long $color = color;
                final String $contentDescription = contentDescription;
                final Function0 onClick = this.onClick;
                final int $defaultFlags = defaultFlags;
                // obj must be the Composer; any other type throws ClassCastException at this cast.
                DualTierBackdropImage.DualTierBackdropImage(text, $textStyle, $subtitle, $color, $contentDescription, label, onClick, (Composer)obj, updateChangedFlags, $defaultFlags);
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                ((Integer)i).getClass();
                final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                final Modifier $textStyle2 = textStyle;
                final String $subtitle2 = subtitle;
                final long $color2 = color;
                final String $contentDescription2 = contentDescription;
                final Function0 onClick = this.onClick;
                final int $defaultFlags2 = defaultFlags;
                // Same call as case 0, built from the same fields.
                DualTierBackdropImage.DualTierBackdropImage(text, $textStyle2, $subtitle2, $color2, $contentDescription2, label, onClick, (Composer)obj, updateChangedFlags2, $defaultFlags2);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
