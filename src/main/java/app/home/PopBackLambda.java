package app.home;

import androidx.navigation.H_2;

/**
 * Suspend block that calls o() once on the captured controller and ignores the scope it receives;
 * create() keeps the same controller.
 */
public final class PopBackLambda extends O4.i_2 implements V4.e_2 {
    public final H_2 $navController;

    public PopBackLambda(H_2 navController, M4.c_2 continuation) {
        super(2, continuation);
        this.$navController = navController;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new PopBackLambda(this.$navController, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PopBackLambda) create((h5.C_2) p1, (M4.c_2) p2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        M4.f_2.U($result);
        this.$navController.o();
        return I4.B_2.a;
    }
}
