package app.ui.compose;

import com.ralvonia.tv.HomeViewModel;

/**
 * Makes sure the kids home content is loaded when kids mode is on.
 */
public final class KidsHomeLoaderJob extends O4.i_2 implements V4.e_2 {
    public final boolean isKidsMode;
    public final HomeViewModel model;

    public KidsHomeLoaderJob(boolean isKidsMode, HomeViewModel homeViewModel, M4.c_2 continuation) {
        super(2, continuation);
        this.isKidsMode = isKidsMode;
        this.model = homeViewModel;
    }

    @Override
    public final M4.c_2 create(Object value, M4.c_2 continuation) {
        return new KidsHomeLoaderJob(this.isKidsMode, this.model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((KidsHomeLoaderJob) create((h5.C_2) scope, (M4.c_2) continuation)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        if (this.isKidsMode) {
            this.model.ensureKidsHomeLoaded();
        }
        return I4.B_2.a;
    }
}
