/*
 * Restart lambda for SettingsSections.SwitchRow. It stores the checked state, change callback and
 * float value of one call, with its flag words, and replays that call when invoked with a
 * Composer.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchRowLambda implements Function2 {

    public final boolean checked;

    public final Function1 onCheckedChange;

    /**
     * A float passed through as-is; this class applies no range check to it.
     */
    public final float value;

    public final int changed;

    /**
     * The default mask from the first call, replayed unchanged so the same parameters keep their
     * defaults.
     */
    public final int defaults;

    public SwitchRowLambda(boolean checked, Function1 onCheckedChange, float value, int changed, int defaults) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The incoming int is only unboxed and otherwise ignored; OR-ing 1 into the stored flags
        // forces the row to recompose.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SettingsSections.SwitchRow(this.checked, this.onCheckedChange, this.value, composer, updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
