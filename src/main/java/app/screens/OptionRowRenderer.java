/*
 * Captures the arguments of one of two composable calls and replays that call on invoke. The first
 * constructor sets variant 0 and stores the arguments for SettingsScreens.TVSettings under
 * matching names. The second sets variant 1 and stores ProfileEdit arguments in fields whose names
 * do not match; for example, the Profile goes into settings. invoke casts the Object fields back
 * to the types its variant's call expects, so what each field holds depends on variant.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OptionRowRenderer implements functions.SuspendAction {
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onAction;
    public final kotlin.jvm.functions.Function0 trailing;
    /**
     * 0 or 1, set by whichever constructor ran, and used only to choose the branch in invoke.
     */
    public final int variant;
    public final Object title;
    public final Object subtitle;
    public final Object tag;
    public final Object label;
    public final Object settings;
    public final int changedBits;

    public OptionRowRenderer(kotlin.jvm.functions.Function0 onAction, String title, String subtitle, boolean selected, String tag, String label, kotlin.jvm.functions.Function0 trailing, kotlin.jvm.functions.Function0 settings, int changedBits) {
        this.variant = 0;
        this.onAction = onAction;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.tag = tag;
        this.label = label;
        this.trailing = trailing;
        this.settings = settings;
        this.changedBits = changedBits;
    }

    /**
     * settings holds the Profile and onAction the first Function0. title holds the first Function1
     * and trailing the second Function0. subtitle, tag and label take the remaining three
     * Function1 values in order. invoke hands them back to ProfileEdit in the order this
     * constructor received them.
     */
    public OptionRowRenderer(app.home.Profile title, boolean selected, kotlin.jvm.functions.Function0 subtitle, kotlin.jvm.functions.Function1 tag, kotlin.jvm.functions.Function0 settings, kotlin.jvm.functions.Function1 onAction, kotlin.jvm.functions.Function1 trailing, kotlin.jvm.functions.Function1 label, int changedBits) {
        this.variant = 1;
        this.settings = title;
        this.selected = selected;
        this.onAction = subtitle;
        this.title = tag;
        this.trailing = settings;
        this.subtitle = onAction;
        this.tag = trailing;
        this.label = label;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // The String and Function0 casts match the types the first constructor stored in
                // these fields.
                SettingsScreens.TVSettings(onAction, (String) title, (String) subtitle, selected, (String) tag, (String) label, trailing, (kotlin.jvm.functions.Function0) settings, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // Each cast undoes the field mapping of the second constructor, so reordering its
                // assignments requires the same change here.
                TvCinematicProfileEditKt.ProfileEdit((app.home.Profile) settings, selected, onAction, (kotlin.jvm.functions.Function1) title, trailing, (kotlin.jvm.functions.Function1) subtitle, (kotlin.jvm.functions.Function1) tag, (kotlin.jvm.functions.Function1) label, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
