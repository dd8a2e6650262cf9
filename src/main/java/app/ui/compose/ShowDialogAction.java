/*
 * Callback whose mode picks one of three SessionController entry points and hands it the Context
 * plus a SetStateIncrementAction built on the same flag and counter. Whenever that inner action
 * runs, it sets flag to AuthState.Dialog.INSTANCE and adds one to counter, whatever its own mode.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.home.SessionController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowDialogAction implements Function0 {
    public final int mode;
    public final Context context;
    public final MutableState flag;
    public final MutableIntState counter;

    public ShowDialogAction(Context context, MutableState flag, MutableIntState counter, int mode) {
        this.mode = mode;
        this.context = context;
        this.flag = flag;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        MutableState flag = this.flag;
        MutableIntState counter = this.counter;
        // Modes 0 and 3 call startBackgroundTask, 1 and 4 call startSync, and 2 and any other
        // value call startProfileSync. The inner modes are 1, 2, 0, 3, 4 and 5 in that order, and
        // all of them make the same two state writes.
        switch (this.mode) {
            case 0:
                kotlinx.coroutines.CoroutineScope scope = SessionController.INSTANCE.getScope();
                // Whether and when the callback runs is left to SessionController. This method
                // returns Unit as soon as the call returns.
                SessionController.INSTANCE.startBackgroundTask(context, new SetStateIncrementAction(flag, counter, 1));
                return unit;
            case 1:
                kotlinx.coroutines.CoroutineScope scope1 = SessionController.INSTANCE.getScope();
                SessionController.INSTANCE.startSync(context, new SetStateIncrementAction(flag, counter, 2));
                return unit;
            case 2:
                kotlinx.coroutines.CoroutineScope scope2 = SessionController.INSTANCE.getScope();
                SessionController.INSTANCE.startProfileSync(context, new SetStateIncrementAction(flag, counter, 0));
                return unit;
            case 3:
                kotlinx.coroutines.CoroutineScope scope3 = SessionController.INSTANCE.getScope();
                SessionController.INSTANCE.startBackgroundTask(context, new SetStateIncrementAction(flag, counter, 3));
                return unit;
            case 4:
                kotlinx.coroutines.CoroutineScope scope4 = SessionController.INSTANCE.getScope();
                SessionController.INSTANCE.startSync(context, new SetStateIncrementAction(flag, counter, 4));
                return unit;
            default:
                kotlinx.coroutines.CoroutineScope scope5 = SessionController.INSTANCE.getScope();
                SessionController.INSTANCE.startProfileSync(context, new SetStateIncrementAction(flag, counter, 5));
                return unit;
        }
    }
}
