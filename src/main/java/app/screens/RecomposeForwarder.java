package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restarts wifiOffIcon with the modifier and color from the first call. Bit 0 is ORed into the
 * stored flags before they go through updateChangedFlags.
 */
public final class RecomposeForwarder implements V4.Function2 {
    public final i0.Modifier modifier;
    public final long color;
    public final int changedFlags;

    public RecomposeForwarder(int changedFlags, i0.Modifier modifier, long color) {
        this.modifier = modifier;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        NoInternetScreens.wifiOffIcon(this.modifier, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return I4.Unit.a;
    }
}
