/*
 * Re-invokes NoInternetScreens.wifiOffIcon with the captured modifier and color, as a Composer
 * lambda that Compose can run again to recompose it.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeForwarder implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final int changedFlags;

    public RecomposeForwarder(int changedFlags, Modifier modifier, long color) {
        this.modifier = modifier;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. The flags captured at construction, with bit 1 set, go
        // through updateChangedFlags instead.
        NoInternetScreens.wifiOffIcon(this.modifier, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
