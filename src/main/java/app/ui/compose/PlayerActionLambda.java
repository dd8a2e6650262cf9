package app.ui.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Zero-argument click action that hands the captured value to the callback: kind 3 is a picker
 * option row (the option), kind 6 a tab pill (its label). Every kind does the same.
 */
public final class PlayerActionLambda implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Object value;

    public PlayerActionLambda(int kind, Function1 callback, Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.value);
        return Unit.INSTANCE;
    }
}
