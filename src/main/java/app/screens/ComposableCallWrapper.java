/*
 * Function2 that re-invokes the ProfileAvatar composable with its captured index, modifier, label,
 * style and defaults mask, given a Composer. This is the shape Compose uses to restart a recompose
 * scope.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
public final class ComposableCallWrapper implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final Modifier modifier;
    public final String label;
    public final AvatarSize style;
    public final int changed;
    public final int defaults;

    public ComposableCallWrapper(int index, Modifier modifier, String label, AvatarSize style, int changed, int defaults) {
        this.index = index;
        this.modifier = modifier;
        this.label = label;
        this.style = style;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is only dereferenced, never read, so a null there throws.
        obj2.getClass();
        // Bit 0 of changed is forced on before updateChangedFlags derives the flags passed on; for
        // example, a changed value of 4 becomes 5.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ProfileAvatarsKt.ProfileAvatar(this.index, this.modifier, this.label, this.style, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
