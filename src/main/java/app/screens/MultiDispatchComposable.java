/*
 * Function2 that re-invokes one of three SettingsSections dialog layers, chosen by variant. Each
 * layer gets the captured visible flag, settings, onDismiss callback and changed flags with bit 0
 * set. Variant 0 and any value outside 0 to 4 reach PreferredLanguagePickerDialogLayer. Variants 1
 * and 2 reach MaxBitratePickerDialogLayer, and 3 and 4 reach RegionCountryPickerDialogLayer, so
 * several variant numbers lead to the same layer.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import X2.SettingsState;
import kotlin.Unit;
public final class MultiDispatchComposable implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final boolean visible;

    public final SettingsState settings;

    public final kotlin.jvm.functions.Function0 onDismiss;

    public final int changed;

    /**
     * variant is passed last but stored first; it is read only by the switch in invoke.
     */
    public MultiDispatchComposable(boolean visible, SettingsState settings, kotlin.jvm.functions.Function0 onDismiss, int changed, int variant) {
        this.variant = variant;
        this.visible = visible;
        this.settings = settings;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is unboxed above only, so a null Integer throws before any branch
        // runs.
        switch(variant) {
            case 0:
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.PreferredLanguagePickerDialogLayer(this.visible, this.settings, this.onDismiss, composer, changedFlags);
                return Unit.INSTANCE;
            // Cases 1 and 2 make the identical call, so either value yields the bitrate dialog
            // layer.
            case 1:
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.MaxBitratePickerDialogLayer(this.visible, this.settings, this.onDismiss, composer, changedFlags2);
                return Unit.INSTANCE;
            case 2:
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.MaxBitratePickerDialogLayer(this.visible, this.settings, this.onDismiss, composer, changedFlags3);
                return Unit.INSTANCE;
            // Cases 3 and 4 are likewise identical and both yield the region dialog layer.
            case 3:
                int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.RegionCountryPickerDialogLayer(this.visible, this.settings, this.onDismiss, composer, changedFlags4);
                return Unit.INSTANCE;
            case 4:
                int changedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.RegionCountryPickerDialogLayer(this.visible, this.settings, this.onDismiss, composer, changedFlags5);
                return Unit.INSTANCE;
            // Any variant other than 0 through 4, for example 5 or -1, falls here and gets the
            // language dialog layer, the same as case 0.
            default:
                int changedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.PreferredLanguagePickerDialogLayer(this.visible, this.settings, this.onDismiss, composer, changedFlags6);
                return Unit.INSTANCE;
        }
    }
}
