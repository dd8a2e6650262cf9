package app.ui.compose;

/**
 * Every kind invokes callback the same way: null, then first, then second, in that order. Either
 * Integer may be null and is passed as it stands.
 */
public final class IntegerCallbackAction implements V4.a_2 {
    public final int kind;
    public final V4.f_2 callback;
    public final Integer first;
    public final Integer second;

    public IntegerCallbackAction(V4.f_2 callback, Integer num, Integer num2, int i) {
        this.kind = i;
        this.callback = callback;
        this.first = num;
        this.second = num2;
    }

    @Override
    public final Object invoke() {
        I4.B_2 result;
        V4.f_2 action = this.callback;
        Integer num = this.second;
        Integer num2 = this.first;
        switch (this.kind) {
            case 0:
                action.invoke(null, num2, num);
                result = I4.B_2.a;
                break;
            case 1:
                action.invoke(null, num2, num);
                result = I4.B_2.a;
                break;
            default:
                action.invoke(null, num2, num);
                result = I4.B_2.a;
                break;
        }
        return result;
    }
}
