/*
 * Replays a thirdPartyAddonSettingsSection call with a captured label, checked state, click and
 * value-change callbacks, enabled flag and line count. invoke casts its first argument to Composer
 * and checks that the second is an Integer without using it. It then forces bit 0 into the
 * captured changed flags and passes the default flags unchanged.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LabeledWrapper implements functions.SuspendAction {
    public final String label;
    public final boolean checked;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final boolean enabled;
    public final int minLines;
    public final int changedBits;
    public final int defaultBits;

    public LabeledWrapper(String label, boolean checked, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function1 onValueChange, boolean enabled, int minLines, int changedBits, int defaultBits) {
        this.label = label;
        this.checked = checked;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.enabled = enabled;
        this.minLines = minLines;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // OR with 1 sets bit 0 before updateChangedFlags runs, so captured bits of 4 become 5.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        String lbl = label;
        int lines = minLines;
        int _default = defaultBits;
        SettingsSectionsKt.thirdPartyAddonSettingsSection(lbl, checked, onClick, onValueChange, enabled, lines, composer, flags, _default);
        return kotlin.Unit.INSTANCE;
    }
}
