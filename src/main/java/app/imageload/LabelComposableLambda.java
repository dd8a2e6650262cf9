/*
 * Captures every argument of one DualTierImageStack call so Compose can replay it when the scope
 * restarts. invoke takes the Composer and an Integer, repeats the call from the stored fields and
 * returns Unit.
 */
package app.imageload;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that calls DualTierImageStack again on recomposition.
public final class LabelComposableLambda implements Function2 {
    public final String title;
    public final Modifier textStyle;
    public final String subtitle;
    public final ContentScale modifier;
    public final Alignment contentColor;
    public final String contentDescription;
    public final Function0 leadingIcon;
    public final Function0 trailingIcon;
    /**
     * Flags from the original call. invoke sets bit 0 and runs them through
     * RecomposeScopeImplKt.updateChangedFlags before replaying.
     */
    public final int changedFlags;
    /**
     * Passed back unchanged on each replay, unlike changedFlags.
     */
    public final int defaultFlags;

    public LabelComposableLambda(final String $title, final Modifier $textStyle, final String $subtitle, final ContentScale $modifier, final Alignment $contentColor, final String $contentDescription, final Function0 $leadingIcon, final Function0 $trailingIcon, final int $changedFlags, final int $defaultFlags) {
        title = $title;
        textStyle = $textStyle;
        subtitle = $subtitle;
        modifier = $modifier;
        contentColor = $contentColor;
        contentDescription = $contentDescription;
        leadingIcon = $leadingIcon;
        trailingIcon = $trailingIcon;
        changedFlags = $changedFlags;
        defaultFlags = $defaultFlags;
    }

    @Override
    public final Object invoke(final Object obj, final Object i) {
        ((Integer)i).getClass();
        // The Integer argument above is only cast and null-checked, so a null throws
        // NullPointerException. obj must be the Composer, or the cast in the next line throws
        // ClassCastException.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
        DualTierBackdropImage.DualTierImageStack(title, textStyle, subtitle, modifier, contentColor, contentDescription, leadingIcon, trailingIcon, (Composer)obj, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
