package app.ui.compose;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.screens.AuthState;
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
        // DialogState is the settings rows' AuthState.Dialog.
        AuthState dialogState = AuthState.Dialog.INSTANCE;
        switch (this.mode) {
            case 0:
                // R8 touched SettingsScreens.defaultStyle here (class initialisation only); that field is not in this build.
                flag.setValue(dialogState);
                // The counter changes on every call, even when `flag` already holds DialogState.
                // Plain int addition wraps past Integer.MAX_VALUE.
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 1:
                // R8 touched SettingsScreens.defaultStyle here (class initialisation only); that field is not in this build.
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 2:
                // R8 touched SettingsScreens.defaultStyle here (class initialisation only); that field is not in this build.
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 3:
                // R8 touched BecauseYouWatchedSection.defaultStyle here (class initialisation only); that field is not in this build.
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 4:
                // R8 touched BecauseYouWatchedSection.defaultStyle here (class initialisation only); that field is not in this build.
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            default:
                // R8 touched BecauseYouWatchedSection.defaultStyle here (class initialisation only); that field is not in this build.
                flag.setValue(dialogState);
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
        }
    }
}
