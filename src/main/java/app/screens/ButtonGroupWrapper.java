/*
 * Holds the arguments of one connectedAppsSection call so the composable can be run again with
 * them. The constructor captures an enabled flag, three AppLinkState values, nine callbacks and
 * two flag words. invoke replays the call in the Composer it receives. The Integer it also
 * receives is only type-checked: the changed flags passed on are rebuilt from the captured
 * changedBits, not from that argument. All fields are final, so every invoke passes the same
 * captured values.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ButtonGroupWrapper implements functions.SuspendAction {
    public final boolean enabled;
    public final AppLinkState titleState;
    public final AppLinkState subtitleState;
    public final AppLinkState iconState;
    public final kotlin.jvm.functions.Function0 onFirst;
    public final kotlin.jvm.functions.Function0 onSecond;
    public final kotlin.jvm.functions.Function0 onThird;
    public final kotlin.jvm.functions.Function0 onFourth;
    public final kotlin.jvm.functions.Function0 onFifth;
    public final kotlin.jvm.functions.Function0 onSixth;
    public final kotlin.jvm.functions.Function0 onSeventh;
    public final kotlin.jvm.functions.Function0 onEighth;
    public final kotlin.jvm.functions.Function0 onNinth;
    /**
     * Changed flags of the captured call. invoke ORs in bit 0 before updateChangedFlags sees them,
     * so 6 becomes 7.
     */
    public final int changedBits;
    /**
     * Second flag word, handed to connectedAppsSection as its last argument.
     */
    public final int defaultBits;

    public ButtonGroupWrapper(boolean enabled, AppLinkState titleState, AppLinkState subtitleState, AppLinkState iconState, kotlin.jvm.functions.Function0 onFirst, kotlin.jvm.functions.Function0 onSecond, kotlin.jvm.functions.Function0 onThird, kotlin.jvm.functions.Function0 onFourth, kotlin.jvm.functions.Function0 onFifth, kotlin.jvm.functions.Function0 onSixth, kotlin.jvm.functions.Function0 onSeventh, kotlin.jvm.functions.Function0 onEighth, kotlin.jvm.functions.Function0 onNinth, int changedBits, int defaultBits) {
        this.enabled = enabled;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.iconState = iconState;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.onSeventh = onSeventh;
        this.onEighth = onEighth;
        this.onNinth = onNinth;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // The cast throws ClassCastException if the caller passes anything but a Composer. The
        // Integer check on the next line throws ClassCastException for any other type and
        // NullPointerException for null, and its value is then dropped.
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // Only the changed flags get bit 0 set, which forces a rerun. The default flags are
        // passed as captured.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        int defaultFlags = defaultBits;
        kotlin.jvm.functions.Function0 onEighthLocal = onEighth;
        kotlin.jvm.functions.Function0 onNinthLocal = onNinth;
        // The captured values go out in constructor order, followed by the composer, the rebuilt
        // changed flags and the default flags.
        SettingsSectionsKt.connectedAppsSection(enabled, titleState, subtitleState, iconState, onFirst, onSecond, onThird, onFourth, onFifth, onSixth, onSeventh, onEighthLocal, onNinthLocal, composer, flags, defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
