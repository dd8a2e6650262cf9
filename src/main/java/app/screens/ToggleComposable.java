/*
 * Function2 that re-invokes OpenCardUi.OpenCardTrailerLayer with its captured title, index,
 * subtitle, the visible, focused and active flags, the state, and changed flags with bit 0 set.
 * Both branches of the variant switch make the same call, so variant does not change which
 * composable runs or with what arguments. A null second argument throws on unboxing in either
 * branch.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
public final class ToggleComposable implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final String title;

    public final int index;

    public final String subtitle;

    public final boolean visible;

    public final boolean focused;

    public final boolean active;

    public final MutableState state;

    public final int changed;

    /**
     * variant is passed last but stored first; both of its branches behave the same.
     */
    public ToggleComposable(String title, int index, String subtitle, boolean visible, boolean focused, boolean active, MutableState state, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.index = index;
        this.subtitle = subtitle;
        this.visible = visible;
        this.focused = focused;
        this.active = active;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Setting bit 0 turns a changed value of 0 into 1 before updateChangedFlags
                // derives the flags passed on.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OpenCardUi.OpenCardTrailerLayer(this.title, this.index, this.subtitle, this.visible, this.focused, this.active, this.state, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OpenCardUi.OpenCardTrailerLayer(this.title, this.index, this.subtitle, this.visible, this.focused, this.active, this.state, composer2, changedFlags2);
                return Unit.INSTANCE;
        }
    }

}
