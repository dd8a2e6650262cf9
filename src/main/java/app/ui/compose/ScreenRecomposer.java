/*
 * Restart lambda that re-runs one of two settings composables with a captured SettingsState: kind
 * 0 calls MobileRegionPickers and any other kind calls SettingsPanel. Both branches set bit 0 of
 * the captured changed flags and pass them through updateChangedFlags. The incoming int argument
 * is only dereferenced, never used.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.SettingsState;
import app.screens.SettingsSections;

public final class ScreenRecomposer implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final SettingsState state;
    public final int changed;

    public ScreenRecomposer(SettingsState state, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer $composer = (Composer) p1;
        Integer $changed = (Integer) p2;
        // Any kind other than 0 takes the SettingsPanel path.
        switch (kind) {
            case 0:
                $changed.intValue();
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MobileSettingsKt.MobileRegionPickers(this.state, $composer, $changed2);
                return kotlin.Unit.INSTANCE;
            default:
                $changed.getClass();
                int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.SettingsPanel(this.state, $composer, $changed3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
