/*
 * Function2 that re-invokes SettingsSections.toggleCardGrid with the Composer it is given. The
 * call uses its captured items, selected index, focus requester, enabled and focused flags, and
 * defaults mask, plus changed flags with bit 0 set.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
public final class ListComposableWrapper implements kotlin.jvm.functions.Function2 {

    public final List items;

    public final int selectedIndex;

    public final FocusRequester handle;

    public final boolean enabled;

    public final boolean focused;

    public final int changed;

    public final int defaults;

    public ListComposableWrapper(List items, int selectedIndex, FocusRequester handle, boolean enabled, boolean focused, int changed, int defaults) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.handle = handle;
        this.enabled = enabled;
        this.focused = focused;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is dereferenced only, so a null value throws; otherwise it is
        // unused.
        obj2.getClass();
        // OR-ing in 1 sets bit 0 before updateChangedFlags; for example, a changed value of 6
        // becomes 7.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        boolean focused = this.focused;
        int defaults = this.defaults;
        SettingsSections.toggleCardGrid(this.items, this.selectedIndex, this.handle, this.enabled, focused, composer, changedFlags, defaults);
        return Unit.INSTANCE;
    }
}
