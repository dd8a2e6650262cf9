/*
 * A suspend lambda that asks a MoreEpisodesViewModel to load episodes for a season. It uses the
 * loading flag and query captured at construction plus the page and language read when it runs.
 * create rebuilds it with the same captures for a new continuation, and invoke runs it at once
 * with Unit. It never suspends, so loadEpisodes is called within invoke.
 */
package app.screens;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;

import com.ralvonia.tv.screens.MoreEpisodesViewModel;
import app.home.SettingsState;
import androidx.compose.foundation.shape.RoundedCornerShape;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class EpisodeLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $isLoading;
    public final String $query;
    public final int $season;
    public final State $selectedState;
    public final MutableIntState $pageState;
    public final MoreEpisodesViewModel $this_EpisodeLoader;

    public EpisodeLoader(MoreEpisodesViewModel moreEpisodesViewModel, int season, boolean isLoading, String query, MutableIntState mutableIntState, State state, Continuation continuation) {
        super(2, continuation);
        this.$this_EpisodeLoader = moreEpisodesViewModel;
        this.$season = season;
        this.$isLoading = isLoading;
        this.$query = query;
        this.$pageState = mutableIntState;
        this.$selectedState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpisodeLoader(this.$this_EpisodeLoader, this.$season, this.$isLoading, this.$query, this.$pageState, this.$selectedState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EpisodeLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here and no load is requested.
        ResultKt.throwOnFailure(obj);
        RoundedCornerShape defaultShape = MoreEpisodesScreenKt.defaultShape;
        // The page is read at run time, so a page change made after construction is used; season,
        // flag and query stay as captured.
        int intValue = this.$pageState.getIntValue();
        // The cast assumes the state holds a SettingsState; any other value throws
        // ClassCastException.
        String language = ((SettingsState) this.$selectedState.getValue()).settings.language;
        // When StringsKt.isBlank accepts the stored language, "en" is sent instead.
        if (StringsKt.isBlank(language)) {
            language = "en";
        }
        // Arguments go in the order season, page, loading flag, query, language.
        this.$this_EpisodeLoader.loadEpisodes(this.$season, intValue, this.$isLoading, this.$query, language);
        return Unit.INSTANCE;
    }
}
