/*
 * Click handler that launches an EpisodeWatchedUpdater coroutine in the given scope each time it
 * is called. The updater gets the values captured at construction: repository, id set, page index,
 * loading flag, counter state, progress state and context. invoke returns as soon as the coroutine
 * is launched and does not wait for it to finish.
 */
package app.screens;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import app.tmdb.TmdbEpisodeRow;

import java.util.Set;

public final class SyncGate implements Function0 {
    public final CoroutineScope scope;
    public final TmdbEpisodeRow repository;
    public final Set ids;
    public final int pageIndex;
    /**
     * This is fixed when the handler is built; every launch gets this value, even if loading has
     * changed since.
     */
    public final boolean isLoading;
    /**
     * The state object itself is passed, so the launched coroutine works with its live value.
     */
    public final MutableIntState counterState;
    public final State progressState;
    public final Context context;

    public SyncGate(CoroutineScope scope, TmdbEpisodeRow repository, Set ids, int pageIndex, boolean isLoading, MutableIntState counterState, State progressState, Context context) {
        this.scope = scope;
        this.repository = repository;
        this.ids = ids;
        this.pageIndex = pageIndex;
        this.isLoading = isLoading;
        this.counterState = counterState;
        this.progressState = progressState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        MutableIntState counterState = this.counterState;
        State progressState = this.progressState;
        TmdbEpisodeRow repository = this.repository;
        Context context = this.context;
        Set ids = this.ids;
        int pageIndex = this.pageIndex;
        boolean isLoading = this.isLoading;

        // A new updater is built on each call. Repeated calls get separate instances that share
        // the same id set and state objects.
        EpisodeWatchedUpdater callback = new EpisodeWatchedUpdater(repository, ids, pageIndex, isLoading, counterState, progressState, context, null);
        // The default context and start mode are passed explicitly. Each invocation starts a separate
        // coroutine.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, callback);
        return Unit.INSTANCE;
    }
}
