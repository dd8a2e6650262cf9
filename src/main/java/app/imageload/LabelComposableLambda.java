package app.imageload;

import I4.B_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import i0.s_2;

// Restart lambda that calls DualTierImageStack again on recomposition.
public final class LabelComposableLambda implements V4.e_2 {
    public final String title;
    public final s_2 textStyle;
    public final String subtitle;
    public final G0.j_2 modifier;
    public final i0.k_2 contentColor;
    public final String contentDescription;
    public final V4.a_2 leadingIcon;
    public final V4.a_2 trailingIcon;
    public final int changedFlags;
    public final int defaultFlags;

    public LabelComposableLambda(final String $title, final s_2 $textStyle, final String $subtitle, final G0.j_2 $modifier, final i0.k_2 $contentColor, final String $contentDescription, final V4.a_2 $leadingIcon, final V4.a_2 $trailingIcon, final int $changedFlags, final int $defaultFlags) {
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
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
        DualTierBackdropImage.DualTierImageStack(title, textStyle, subtitle, modifier, contentColor, contentDescription, leadingIcon, trailingIcon, (Composer)obj, updateChangedFlags, defaultFlags);
        return B_2.a;
    }
}
