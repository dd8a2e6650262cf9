package app.screens;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;

import com.ralvonia.tv.screens.MoreEpisodesViewModel;
import app.home.SettingsState;

/**
 * Coroutine that asks the view model to load episodes once, using the current page and language.
 */
public final class EpisodeLoader extends O4.i_2 implements V4.e_2 {
    public final boolean $isLoading;
    public final String $query;
    public final int $season;
    public final State $selectedState;
    public final MutableIntState $pageState;
    public final MoreEpisodesViewModel $this_EpisodeLoader;

    public EpisodeLoader(MoreEpisodesViewModel moreEpisodesViewModel, int season, boolean isLoading, String query, MutableIntState mutableIntState, State state, M4.c_2 continuation) {
        super(2, continuation);
        this.$this_EpisodeLoader = moreEpisodesViewModel;
        this.$season = season;
        this.$isLoading = isLoading;
        this.$query = query;
        this.$pageState = mutableIntState;
        this.$selectedState = state;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new EpisodeLoader(this.$this_EpisodeLoader, this.$season, this.$isLoading, this.$query, this.$pageState, this.$selectedState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EpisodeLoader) create((h5.C_2) coroutineScope, (M4.c_2) continuation)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        J.f_2 defaultShape = MoreEpisodesScreenKt.defaultShape;
        // The page is read when the coroutine runs, not when it is built, so a page change before
        // launch is included.
        int intValue = this.$pageState.getIntValue();
        // The selected state must hold a SettingsState. Any other value throws ClassCastException.
        String language = ((SettingsState) this.$selectedState.getValue()).settings.language;
        // When e5.q_2.R0 accepts the stored language, "en" is sent instead.
        if (e5.q_2.R0(language)) {
            language = "en";
        }
        // Arguments go in the order season, page, loading flag, query, language.
        this.$this_EpisodeLoader.loadEpisodes(this.$season, intValue, this.$isLoading, this.$query, language);
        return I4.B_2.a;
    }
}
