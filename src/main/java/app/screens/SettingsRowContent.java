/*
 * Restart lambda that stores the arguments of one SettingsSections.connectedServiceControls call.
 * It reissues that call with a new Composer whenever the scope recomposes; the captured values
 * never change after construction.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsRowContent implements Function2 {
    public final String title;
    public final boolean enabled;
    public final Function1 onCheckedChange;
    /**
     * Typed BottomBar and forwarded unchanged as the fourth argument.
     */
    public final BottomBar modifier;
    public final String summary;
    public final String subtitle;
    public final boolean checked;
    public final String tag;
    public final boolean highlighted;
    public final Function1 onSelect;
    public final Function0 onClick;
    public final int _changed;
    public final int _changed$1;

    /**
     * Parameters come in the same order connectedServiceControls receives them, with the two
     * changed masks last.
     */
    public SettingsRowContent(String title, boolean enabled, Function1 onCheckedChange, BottomBar modifier, String summary, String subtitle, boolean checked, String tag, boolean highlighted, Function1 onSelect, Function0 onClick, int changed, int changed1) {
        this.title = title;
        this.enabled = enabled;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.summary = summary;
        this.subtitle = subtitle;
        this.checked = checked;
        this.tag = tag;
        this.highlighted = highlighted;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this._changed = changed;
        this._changed$1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 set on the first mask makes the call recompose rather than skip. Both masks then
        // run through updateChangedFlags before being passed.
        SettingsSections.connectedServiceControls(this.title, this.enabled, this.onCheckedChange, this.modifier, this.summary, this.subtitle, this.checked, this.tag, this.highlighted, this.onSelect, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this._changed | 1), RecomposeScopeImplKt.updateChangedFlags(this._changed$1));
        return Unit.INSTANCE;
    }
}
