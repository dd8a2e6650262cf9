package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.SettingsState;
import app.ui2.LoadingIndicator;

/**
 * One restart lambda shared by four composables. variant picks the target, and argument is cast to
 * the type that target expects.
 */
public final class DispatchLambda implements V4.e_2 {

    public final int variant;

    public final Object argument;

    public final int changed;

    public final int defaults;

    /**
     * Constructor order (changed, defaults, variant, argument) differs from the field order;
     * callers must follow the parameter list.
     */
    public DispatchLambda(int changed, int defaults, int variant, Object argument) {
        this.variant = variant;
        this.argument = argument;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // the variant selects which composable this recompose lambda restarts
        switch (variant) {
            // Variants 0 to 2 require a SettingsState argument; any other type throws
            // ClassCastException.
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.VideoPlayerOthersSection((SettingsState) this.argument, composer, updateChangedFlags,
                        this.defaults);
                return I4.B_2.a;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.SettingsStateSection((SettingsState) this.argument, composer, updateChangedFlags,
                        this.defaults);
                return I4.B_2.a;
            }
            case 2: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.SettingsStateSummary((SettingsState) this.argument, composer, updateChangedFlags,
                        this.defaults);
                return I4.B_2.a;
            }
            // Every variant outside 0 to 2, negatives included, lands here and needs an i0.s_2
            // argument.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LoadingIndicator.show((i0.s_2) this.argument, composer, updateChangedFlags, this.defaults);
                return I4.B_2.a;
            }
        }
    }
}
