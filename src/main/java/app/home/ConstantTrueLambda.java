package app.home;

/**
 * Always yields Boolean.TRUE. invoke still builds a fresh instance and runs invokeSuspend, then
 * discards that result.
 */
public final class ConstantTrueLambda extends O4.i_2 implements V4.c_2 {
    public ConstantTrueLambda(int i, M4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final M4.c_2 create(M4.c_2 continuation) {
        return new ConstantTrueLambda(1, continuation);
    }

    @Override
    public final Object invoke(Object p1) {
        ((ConstantTrueLambda) create((M4.c_2) p1)).invokeSuspend(I4.B_2.a);
        return Boolean.TRUE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        M4.f_2.U($result);
        return Boolean.TRUE;
    }
}
