package app.ui.compose;

import app.screens.MetaItemHolder;

/**
 * Switches back to the main screen when started while the watchlist screen is shown.
 */
public final class WatchlistCollectorJob extends O4.i_2 implements V4.e_2 {

    public final MetaItemHolder watchlistState;
    public final V4.c_2 onLoaded;

    public WatchlistCollectorJob(MetaItemHolder metaItemHolder, V4.c_2 onLoaded, M4.c_2 continuation) {
        super(2, continuation);
        this.watchlistState = metaItemHolder;
        this.onLoaded = onLoaded;
    }

    /**
     * The value argument is ignored; each launch copies the same two fields into a new job.
     */
    @Override
    public final M4.c_2 create(Object value, M4.c_2 continuation) {
        return new WatchlistCollectorJob(this.watchlistState, this.onLoaded, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WatchlistCollectorJob) create((h5.C_2) scope, (M4.c_2) continuation)).invokeSuspend(I4.B_2.a);
    }

    /**
     * Runs to completion without suspending. onLoaded is called only for the Watchlist value, and
     * always with Main. Any other value leaves onLoaded uncalled.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        if (this.watchlistState == MetaItemHolder.Watchlist) {
            MetaItemHolder mainScreen = MetaItemHolder.Main;
            this.onLoaded.invoke(mainScreen);
        }
        return I4.B_2.a;
    }
}
