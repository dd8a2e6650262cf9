package app.imageload;

import I4.B_2;

import T0.O_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.components.Labels;

import coil.size.Size;

import i0.s_2;

import p0.W;

// Restart lambda for ProfilePickerDualTierBackdropImage (variants 0 and 1) or LabelText (variant 2).
public final class ImageComposableLambda implements V4.e_2 {
    public final int variant;
    public final String url;
    public final Object primarySize;
    public final Object secondarySize;
    public final s_2 textStyle;
    public final String contentDescription;
    public final long color;
    public final int changedFlags;

    public ImageComposableLambda(final String $url, final Size $primarySize, final Size $secondarySize, final s_2 $textStyle, final String $contentDescription, final long $color, final int $changedFlags, final int $variant) {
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
        switch (variant) {
            case 0: {
                ((Integer)i).getClass();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                final s_2 $textStyle = textStyle;
                final String $contentDescription = contentDescription;
                final long $color = color;
                DualTierBackdropImage.ProfilePickerDualTierBackdropImage(this.url, (Size)primarySize, (Size)secondarySize, $textStyle, $contentDescription, $color, (Composer)obj, updateChangedFlags);
                unit = B_2.a;
                break;
            }
            case 1: {
                ((Integer)i).getClass();
                final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                final String $contentDescription2 = contentDescription;
                final long $color2 = color;
                DualTierBackdropImage.ProfilePickerDualTierBackdropImage(this.url, (Size)primarySize, (Size)secondarySize, this.textStyle, $contentDescription2, $color2, (Composer)obj, updateChangedFlags2);
                unit = B_2.a;
                break;
            }
            default: {
                ((Integer)i).getClass();
                final int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                final W shadow = (W)secondarySize;
                final s_2 $textStyle2 = textStyle;
                Labels.LabelText(this.url, contentDescription, (O_2)primarySize, color, shadow, $textStyle2, (Composer)obj, updateChangedFlags3);
                unit = B_2.a;
                break;
            }
        }
        return unit;
    }

    public ImageComposableLambda(final String $url, final String $contentDescription, final O_2 $primarySize, final long $color, final W $secondarySize, final s_2 $textStyle, final int $changedFlags) {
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
