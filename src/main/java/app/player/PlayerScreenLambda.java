/*
 * Restart callback that redraws PlaybackUtils.SubtitlePanelRow with the title, click handler,
 * modifier, image vector and three booleans captured at construction. On each call it takes the
 * composer from the first argument and only cast-checks the second, where a null value throws a
 * NullPointerException from getClass. changedFlags is passed to updateChangedFlags with its lowest
 * bit set.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerScreenLambda implements Function2<Object, Object, Object> {
    public final String title;
    public final Function0 onClick;
    public final Modifier modifier;
    public final ImageVector colors;
    public final boolean enabled;
    public final boolean checked;
    public final boolean expanded;
    public final int changedFlags;
    public final int extraFlags;

    public PlayerScreenLambda(String title, Function0 onClick, Modifier modifier, ImageVector colors,
                              boolean enabled, boolean checked, boolean expanded, int changedFlags, int extraFlags) {
        this.title = title;
        this.onClick = onClick;
        this.modifier = modifier;
        this.colors = colors;
        this.enabled = enabled;
        this.checked = checked;
        this.expanded = expanded;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();

        // extraFlags skips updateChangedFlags, unlike changedFlags, so its bits reach the row
        // exactly as stored.
        PlaybackUtils.SubtitlePanelRow(
                this.title,
                this.onClick,
                this.modifier,
                this.colors,
                this.enabled,
                this.checked,
                this.expanded,
                (Composer) o,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1),
                this.extraFlags
        );
        return Unit.INSTANCE;
    }
}
