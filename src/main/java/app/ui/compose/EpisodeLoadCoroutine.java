/*
 * Coroutine body that asks MoreEpisodesViewModel to load the episodes of one season for a
 * HomeMetaItem. It acts only when loading is enabled and the item has a positive TMDB id. The
 * season number, origin result, season key and language are gathered from Compose state and
 * settings at the moment it runs. It has no suspension point, so it completes in one pass.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;

import app.home.SettingsState;
import app.json.MediaUtils;
import app.tmdb.TmdbAdditionalMeta;
import com.ralvonia.tv.data.home.HomeMetaItem;
import com.ralvonia.tv.screens.MoreEpisodesViewModel;

import java.util.List;

public final class EpisodeLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final boolean loadEnabled;
    public final HomeMetaItem item;
    public final MoreEpisodesViewModel viewModel;
    public final TmdbAdditionalMeta episodeList;
    public final String seasonKey;
    public final MutableIntState seasonState;
    public final State stateFlow;

    public EpisodeLoadCoroutine(boolean loadEnabled, HomeMetaItem item, MoreEpisodesViewModel viewModel, TmdbAdditionalMeta episodeList, String seasonKey, MutableIntState seasonState, State stateFlow, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.loadEnabled = loadEnabled;
        this.item = item;
        this.viewModel = viewModel;
        this.episodeList = episodeList;
        this.seasonKey = seasonKey;
        this.seasonState = seasonState;
        this.stateFlow = stateFlow;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EpisodeLoadCoroutine(this.loadEnabled, this.item, this.viewModel, this.episodeList, this.seasonKey, this.seasonState, this.stateFlow, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((EpisodeLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Both conditions are required: with loadEnabled false, or a TMDB id of 0 or less, no load
        // is requested.
        if (this.loadEnabled && this.item.getTmdbId() > 0) {
            int tmdbId = this.item.getTmdbId();
            float paddingOrGap = MobileDetailsScreenKt.smallSpacing;
            // The season is read from the int state when the body runs, not when the coroutine was
            // created.
            int intValue = this.seasonState.getIntValue();
            TmdbAdditionalMeta tmdbAdditionalMeta = this.episodeList;
            boolean originFilter = ((SettingsState) this.stateFlow.getValue()).features.originFilter;
            List list = kotlin.collections.CollectionsKt.emptyList();
            // A null meta gives an empty country list, and a null list on the meta is replaced by
            // an empty one too, so matchesOrigin never receives null.
            if (tmdbAdditionalMeta != null) {
                list = tmdbAdditionalMeta.originCountries;
            }
            if (list == null) {
                list = kotlin.collections.CollectionsKt.emptyList();
            }
            // The origin result does not stop the load; it is passed to loadEpisodes as the third
            // argument.
            boolean wanted = MediaUtils.matchesOrigin(this.item, originFilter, list);
            String language = ((SettingsState) this.stateFlow.getValue()).settings.language;
            // A blank language setting falls back to English.
            String lang = kotlin.text.StringsKt.isBlank(language) ? "en" : language;
            MoreEpisodesViewModel moreEpisodesViewModel = this.viewModel;
            // Arguments are TMDB id, season, origin result, season key and language. For example,
            // id 100, season 2 and a blank language produce a call with "en".
            moreEpisodesViewModel.loadEpisodes(tmdbId, intValue, wanted, this.seasonKey, lang);
        }
        return unit;
    }
}
