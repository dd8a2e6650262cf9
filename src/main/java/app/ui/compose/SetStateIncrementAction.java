package app.ui.compose;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.screens.BecauseYouWatchedSection;
import app.screens.DialogState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callback with six modes that all make the same state change. Each sets `flag` to
 * DialogState.INSTANCE and then adds one to `counter`.
 */
public final class SetStateIncrementAction implements Function0 {
    public final int mode;
    public final MutableState flag;
    public final MutableIntState counter;

    public SetStateIncrementAction(MutableState flag, MutableIntState counter, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableIntState counter = this.counter;
        MutableState flag = this.flag;
        DialogState dialogState = DialogState.INSTANCE;
        switch (this.mode) {
            case 0:
                androidx.compose.foundation.shape.RoundedCornerShape backgroundTask = SettingsScreens.defaultStyle;
                flag.setValue(dialogState);
                // The counter changes on every call, even when `flag` already holds DialogState.
                // Plain int addition wraps past Integer.MAX_VALUE.
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 1:
                androidx.compose.foundation.shape.RoundedCornerShape startBackgroundTask = SettingsScreens.defaultStyle;
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 2:
                androidx.compose.foundation.shape.RoundedCornerShape backgroundTask2 = SettingsScreens.defaultStyle;
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 3:
                androidx.compose.foundation.shape.RoundedCornerShape startSync = BecauseYouWatchedSection.defaultStyle;
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 4:
                androidx.compose.foundation.shape.RoundedCornerShape startBackgroundTask3 = BecauseYouWatchedSection.defaultStyle;
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            default:
                androidx.compose.foundation.shape.RoundedCornerShape startBackgroundTask4 = BecauseYouWatchedSection.defaultStyle;
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
        }
    }
}
