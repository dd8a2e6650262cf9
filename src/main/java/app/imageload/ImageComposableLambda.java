/*
 * Holds the arguments of one composable call so Compose can run that call again when its scope
 * restarts. The eight-argument constructor takes a variant, and variants 0 and 1 route to
 * ProfilePickerDualTierBackdropImage. The seven-argument constructor fixes variant 2, which routes
 * to Labels.LabelText. invoke receives the Composer and an Integer, replays the stored arguments
 * and returns Unit.
 */
package app.imageload;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.components.Labels;

import coil.size.Size;

import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for ProfilePickerDualTierBackdropImage (variants 0 and 1) or LabelText (variant 2).
public final class ImageComposableLambda implements Function2 {
    public final int variant;
    public final String url;
    /**
     * Declared as Object because it holds a Size for variants 0 and 1 but a TextStyle for variant
     * 2. invoke casts it to match the variant, so a mismatched value throws ClassCastException
     * there.
     */
    public final Object primarySize;
    /**
     * Shared the same way: a Size for variants 0 and 1, and a Shadow for variant 2.
     */
    public final Object secondarySize;
    public final Modifier textStyle;
    public final String contentDescription;
    public final long color;
    /**
     * Changed flags from the original call. Each branch ORs in bit 0 and passes the result through
     * RecomposeScopeImplKt.updateChangedFlags before it replays the call.
     */
    public final int changedFlags;

    public ImageComposableLambda(final String $url, final Size $primarySize, final Size $secondarySize, final Modifier $textStyle, final String $contentDescription, final long $color, final int $changedFlags, final int $variant) {
        this.variant = $variant;
        url = $url;
        primarySize = $primarySize;
        secondarySize = $secondarySize;
        textStyle = $textStyle;
        contentDescription = $contentDescription;
        color = $color;
        changedFlags = $changedFlags;
    }

    @Override
    public final Object invoke(final Object obj, final Object i) {
        Object unit;
        // Any variant other than 0 or 1 falls to the LabelText branch. In each branch the Integer
        // argument is only cast and null-checked, so a null throws NullPointerException; its value
        // is otherwise unused.
        switch (variant) {
            case 0: {
                ((Integer)i).getClass();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                final Modifier $textStyle = textStyle;
                final String $contentDescription = contentDescription;
                final long $color = color;
                DualTierBackdropImage.ProfilePickerDualTierBackdropImage(this.url, (Size)primarySize, (Size)secondarySize, $textStyle, $contentDescription, $color, (Composer)obj, updateChangedFlags);
                unit = Unit.INSTANCE;
                break;
            }
            case 1: {
                ((Integer)i).getClass();
                final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                final String $contentDescription2 = contentDescription;
                final long $color2 = color;
                DualTierBackdropImage.ProfilePickerDualTierBackdropImage(this.url, (Size)primarySize, (Size)secondarySize, this.textStyle, $contentDescription2, $color2, (Composer)obj, updateChangedFlags2);
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                ((Integer)i).getClass();
                final int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                // Variant 2 reads secondarySize as the Shadow and primarySize as the TextStyle,
                // which matches what the seven-argument constructor stores.
                final Shadow shadow = (Shadow)secondarySize;
                final Modifier $textStyle2 = textStyle;
                Labels.LabelText(this.url, contentDescription, (TextStyle)primarySize, color, shadow, $textStyle2, (Composer)obj, updateChangedFlags3);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }

    public ImageComposableLambda(final String $url, final String $contentDescription, final TextStyle $primarySize, final long $color, final Shadow $secondarySize, final Modifier $textStyle, final int $changedFlags) {
        // Variant is fixed at 2 so invoke takes the LabelText branch.
        this.variant = 2;
        url = $url;
        contentDescription = $contentDescription;
        primarySize = $primarySize;
        color = $color;
        secondarySize = $secondarySize;
        textStyle = $textStyle;
        changedFlags = $changedFlags;
    }
}
