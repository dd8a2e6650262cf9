package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda for SettingsScreens.SettingsActionPill. Fields are passed by position, so their
 * order must match that function's parameters.
 */
public final class LabeledFieldLambda implements V4.e_2 {

    public final String title;

    public final String subtitle;

    public final boolean selected;

    public final v0.f_2 icon;

    public final Boolean checked;

    public final long accentColor;

    public final i0.s_2 modifier;

    public final V4.a_2 onClick;

    public final int changed;

    public final int defaults;

    public LabeledFieldLambda(String title, String subtitle, boolean selected, v0.f_2 icon, Boolean checked,
            long accentColor, i0.s_2 modifier, V4.a_2 onClick, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.icon = icon;
        this.checked = checked;
        this.accentColor = accentColor;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The second argument is only type-checked and its value is unused. The flags come from
        // the captured changed, with the force bit set so the call is not skipped; defaults passes
        // through unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        V4.a_2 onClick = this.onClick;
        int defaults = this.defaults;
        SettingsScreens.SettingsActionPill(this.title, this.subtitle, this.selected, this.icon, this.checked,
                this.accentColor, this.modifier, onClick, composer, updateChangedFlags, defaults);
        return I4.B_2.a;
    }
}
