/*
 * Wraps a three-argument callback and two Integers as a no-argument function: invoke calls the
 * callback with null, then first, then second, and returns kotlin.Unit.INSTANCE.
 */
package app.ui.compose;

public final class IntegerCallbackAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function3 callback;
    public final Integer first;
    public final Integer second;

    public IntegerCallbackAction(kotlin.jvm.functions.Function3 callback, Integer num, Integer num2, int i) {
        this.kind = i;
        this.callback = callback;
        this.first = num;
        this.second = num2;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit result;
        kotlin.jvm.functions.Function3 action = this.callback;
        Integer num = this.second;
        Integer num2 = this.first;
        // Every kind makes the same call, so kind changes only which label runs. num2 holds first
        // and num holds second, so the stored order is kept, and each Integer is passed as stored,
        // null included.
        switch (this.kind) {
            case 0:
                action.invoke(null, num2, num);
                result = kotlin.Unit.INSTANCE;
                break;
            case 1:
                action.invoke(null, num2, num);
                result = kotlin.Unit.INSTANCE;
                break;
            default:
                action.invoke(null, num2, num);
                result = kotlin.Unit.INSTANCE;
                break;
        }
        return result;
    }
}
