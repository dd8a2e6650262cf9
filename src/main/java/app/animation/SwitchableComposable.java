/*
 * Stores the arguments of a chip call and makes that call again when invoked with a Composer. kind
 * chooses the target: EpisodeRef.chip for 0 and Chips.chip for any other value. Both targets take
 * the same six values in the same order, so the fields are typed and only the target differs.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.PaddingValues;

public final class SwitchableComposable implements Function2 {

    // Selects which composable invoke() restarts
    public final int kind;
    public final ComposableLambda content;
    public final Function0 onClick;
    public final Modifier.Companion modifier;
    public final boolean enabled;
    /**
     * interactionSource holds a BootstrapContinuation and colors holds a PaddingValues. Both reach
     * chip as its fifth and sixth arguments.
     */
    public final BootstrapContinuation interactionSource;
    public final PaddingValues colors;
    public final int changed;

    /**
     * Here kind comes from the caller as the last argument. Any value but 0, including negatives,
     * selects Chips.chip.
     */
    public SwitchableComposable(ComposableLambda content, Function0 onClick, Modifier.Companion modifier, boolean enabled, BootstrapContinuation interactionSource, PaddingValues colors, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer p0 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Both branches build the single mask the same way, setting the low bit of changed
                // before updateChangedFlags.
                int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                EpisodeRef.chip(this.content, this.onClick, this.modifier, this.enabled, this.interactionSource, this.colors, p0, _updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer p02 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Chips.chip(this.content, this.onClick, this.modifier, this.enabled, this.interactionSource, this.colors, p02, _updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
