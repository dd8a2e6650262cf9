/*
 * Packs three handlers into one Function0, selected by kind. Kind 0 clears a Boolean state, then
 * passes either a season and episode or nulls to a Function3. Kind 1 returns a Boolean built from
 * two states, a time range and an optional enabled check. Kind 2 clears the state, then calls
 * either a plain callback or a Profile callback.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.home.Profile;
import app.player.PlaybackUtils;
import app.screens.MainTabsScreenKt;

public final class ConfirmActionRunnable implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object callback;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final MutableState state;

    public ConfirmActionRunnable(kotlin.jvm.functions.Function3 callback, boolean flag, Integer first, Integer second, MutableState state) {
        this.kind = 0;
        this.callback = callback;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                // With flag false both numbers are dropped, so the callback gets (null, null,
                // null). With flag true and values 2 and 5, it gets (null, 2, 5).
                Integer season = this.flag ? (Integer) this.first : null;
                Integer episode = this.flag ? (Integer) this.second : null;
                ((kotlin.jvm.functions.Function3) this.callback).invoke(null, season, episode);
                return kotlin.Unit.INSTANCE;
            case 1:
                // True only when callback's state is false, first's state is true, the state holds
                // a non-null TimeRange, and, if flag is set, unwrapEnabled reports second as not
                // enabled. The checks short-circuit from left to right, so later states are not
                // read once one check fails.
                return !((Boolean) ((State) this.callback).getValue()).booleanValue() && ((Boolean) ((State) this.first).getValue()).booleanValue() && ((f3.TimeRange) this.state.getValue()) != null && (!this.flag || !PlaybackUtils.unwrapEnabled((MutableState) this.second));
            default:
                // The state is cleared before either callback runs, so a callback that reads it
                // already sees false.
                if (this.flag) {
                    androidx.compose.ui.text.TextStyle style = MainTabsScreenKt.defaultStyle;
                    this.state.setValue(Boolean.FALSE);
                    ((kotlin.jvm.functions.Function0) this.callback).invoke();
                } else {
                    androidx.compose.ui.text.TextStyle style = MainTabsScreenKt.defaultStyle;
                    this.state.setValue(Boolean.FALSE);
                    Profile profile = (Profile) this.second;
                    ((kotlin.jvm.functions.Function1) this.first).invoke(profile);
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public ConfirmActionRunnable(boolean flag, kotlin.jvm.functions.Function0 callback, kotlin.jvm.functions.Function1 first, Profile second, MutableState state) {
        this.kind = 2;
        this.flag = flag;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.state = state;
    }

    public ConfirmActionRunnable(boolean flag, State callback, State first, MutableState state, MutableState second) {
        this.kind = 1;
        this.flag = flag;
        this.callback = callback;
        this.first = first;
        this.state = state;
        this.second = second;
    }
}
