/*
 * Restart lambda shared by four composables, picked by variant. It stores one argument plus the
 * changed and default flag words, and it replays the chosen call with them. Variants 0 to 2 cast
 * the argument to SettingsState; every other variant casts it to Modifier.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.SettingsState;
import app.ui2.LoadingIndicator;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda implements Function2 {

    public final int variant;

    /**
     * Its runtime type must match the variant, or the cast in invoke throws ClassCastException.
     */
    public final Object argument;

    public final int changed;

    /**
     * The default-argument mask is passed through unchanged, since a restart keeps the same
     * omitted parameters.
     */
    public final int defaults;

    /**
     * The parameter order (changed, defaults, variant, argument) differs from the field order, so
     * a call must follow this signature.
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
            case 0: {
                // The force bit is set so the restarted section recomposes and does not skip.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.VideoPlayerOthersSection((SettingsState) this.argument, composer, updateChangedFlags,
                        this.defaults);
                return Unit.INSTANCE;
            }
            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.SettingsStateSection((SettingsState) this.argument, composer, updateChangedFlags,
                        this.defaults);
                return Unit.INSTANCE;
            }
            case 2: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.SettingsStateSummary((SettingsState) this.argument, composer, updateChangedFlags,
                        this.defaults);
                return Unit.INSTANCE;
            }
            // Every variant outside 0 to 2, negatives included, lands here and needs an Modifier
            // argument.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LoadingIndicator.show((Modifier) this.argument, composer, updateChangedFlags, this.defaults);
                return Unit.INSTANCE;
            }
        }
    }
}
