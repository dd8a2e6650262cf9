/*
 * Replays a settingsToggleRow call, in the Composer passed to invoke, with a captured label,
 * checked flag, toggle callback, CacheEntry modifier and enabled flag. Bit 0 is forced into the
 * captured changed flags, so 2 becomes 3, and the default flags pass through as given. The Integer
 * second argument is checked by a cast and otherwise ignored.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OptionWrapper implements functions.SuspendAction {
    public final String label;
    public final boolean checked;
    public final kotlin.jvm.functions.Function1 onToggle;
    public final cache.CacheEntry modifier;
    public final boolean enabled;
    public final int changedBits;
    public final int defaultBits;

    public OptionWrapper(String label, boolean checked, kotlin.jvm.functions.Function1 onToggle, cache.CacheEntry modifier, boolean enabled, int changedBits, int defaultBits) {
        this.label = label;
        this.checked = checked;
        this.onToggle = onToggle;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        String lbl = label;
        boolean en = enabled;
        int _default = defaultBits;
        SettingsSectionsKt.settingsToggleRow(lbl, checked, onToggle, modifier, en, composer, flags, _default);
        return kotlin.Unit.INSTANCE;
    }
}
