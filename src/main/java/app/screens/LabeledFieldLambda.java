/*
 * Restart lambda for SettingsScreens.SettingsActionPill. It stores the eight arguments of one call
 * plus its changed and default flags, and replays that call when invoked with a Composer.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledFieldLambda implements Function2 {

    public final String title;

    public final String subtitle;

    public final boolean selected;

    public final ImageVector icon;

    /**
     * A boxed Boolean, so null can be stored and passed on as a third state beside true and false.
     */
    public final Boolean checked;

    public final long accentColor;

    public final Modifier modifier;

    public final Function0 onClick;

    public final int changed;

    /**
     * Records which of the eight parameters were left at their defaults in the first call.
     */
    public final int defaults;

    public LabeledFieldLambda(String title, String subtitle, boolean selected, ImageVector icon, Boolean checked,
            long accentColor, Modifier modifier, Function0 onClick, int changed, int defaults) {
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
        // Eight parameters fit in one flag word; OR-ing 1 forces the replayed pill to recompose.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 onClick = this.onClick;
        int defaults = this.defaults;
        SettingsScreens.SettingsActionPill(this.title, this.subtitle, this.selected, this.icon, this.checked,
                this.accentColor, this.modifier, onClick, composer, updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
