/*
 * Zero-argument callback that applies the stored one-argument callback to the stored HomeTab and
 * returns Unit.
 */
package app.ui.compose;

import app.screens.HomeTab;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithItemAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final HomeTab argument;

    public InvokeWithItemAction(Function1 callback, HomeTab argument, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so mode 0 and every other mode behave identically.
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.argument);
                break;
            default:
                this.callback.invoke(this.argument);
                break;
        }
        return Unit.INSTANCE;
    }
}
