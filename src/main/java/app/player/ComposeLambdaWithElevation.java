/*
 * Restart callback that redraws PlaybackUtils.PhoneCenterPressableIcon with the modifier, enabled
 * state, click handler, selection, image vector, text and elevation captured at construction.
 * Compose passes the composer and an Integer. The saved changedFlags, with the lowest bit set, go
 * through updateChangedFlags to form the icon's last argument.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaWithElevation implements Function2<Object, Object, Object> {
    public final Modifier modifier;
    public final boolean enabled;
    public final Function0 onClick;
    public final boolean selected;
    public final ImageVector colors;
    public final String text;
    public final float elevation;
    public final int changedFlags;

    public ComposeLambdaWithElevation(Modifier modifier, boolean enabled, Function0 onClick,
                                      boolean selected, ImageVector colors, String text,
                                      float elevation, int changedFlags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.onClick = onClick;
        this.selected = selected;
        this.colors = colors;
        this.text = text;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();

        PlaybackUtils.PhoneCenterPressableIcon(
                this.modifier,
                this.enabled,
                this.onClick,
                this.selected,
                this.colors,
                this.text,
                this.elevation,
                (Composer) o,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
        );
        return Unit.INSTANCE;
    }
}
