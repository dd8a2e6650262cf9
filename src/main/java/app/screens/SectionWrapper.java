/*
 * Replays a SearchScreenKt.searchScreen call with a captured click callback, value-change
 * callback, enabled and selected flags, a long colour value and an elevation float. invoke runs
 * the call in the supplied Composer, with bit 0 forced into the changed flags and the default
 * flags unchanged.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SectionWrapper implements functions.SuspendAction {
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final boolean enabled;
    /**
     * Passed to searchScreen as a raw long, between enabled and selected.
     */
    public final long colorValue;
    public final boolean selected;
    public final float elevation;
    public final int changedBits;
    public final int defaultBits;

    public SectionWrapper(kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function1 onValueChange, boolean enabled, long colorValue, boolean selected, float elevation, int changedBits, int defaultBits) {
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.enabled = enabled;
        this.colorValue = colorValue;
        this.selected = selected;
        this.elevation = elevation;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // OR with 1 sets bit 0 before updateChangedFlags runs, so 8 becomes 9.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        float elev = elevation;
        int _default = defaultBits;
        SearchScreenKt.searchScreen(onClick, onValueChange, enabled, colorValue, selected, elev, composer, flags, _default);
        return kotlin.Unit.INSTANCE;
    }
}
