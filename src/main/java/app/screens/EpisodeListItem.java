/*
 * Composes one entry of a lazily built episode list. Given an item scope, an index and a Composer,
 * it takes the episode at that index and calls MoreEpisodesScreenKt.EpisodeRow. The call gets two
 * booleans from looking up a WatchedHistory.episodeId key in loadingKeys, focus requesters and
 * three cached callbacks. The play, page-load and key-event callbacks are held by the composer and
 * rebuilt only when their listed inputs change, so otherwise the row gets the same instances on
 * every recomposition.
 */
package app.screens;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.autoplay.StreamLauncherHolder;
import app.tmdb.TmdbAdditionalMeta;
import app.tmdb.TmdbEpisodeRow;
import app.trakt.WatchedHistory;
import app.ui2.KeyEventLambda;

import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.CoroutineScope;

public final class EpisodeListItem implements Function4 {
    public final List episodes;
    public final float itemSpacing;
    /**
     * Holds keys built by WatchedHistory.episodeId; membership sets the two booleans for the row,
     * and the page-load callback also captures the set.
     */
    public final Set loadingKeys;
    public final int seasonNumber;
    /**
     * Maps episode id to FocusRequester; get returns null when the map has no entry for an id, and
     * that null is passed on.
     */
    public final Map progressByEpisode;
    public final List sources;
    public final FocusRequester onSourceSelected;
    public final LazyListState onPlayClick;
    public final String seriesTitle;
    public final MutableIntState selectedEpisodeCount;
    public final Function1 onEpisodeClick;
    public final StreamLauncherHolder onEpisodeFocus;
    public final String seriesId;
    public final TmdbAdditionalMeta progressUpdater;
    public final boolean isFocusable;
    public final String imageUrl;
    public final CoroutineScope posterState;
    public final State isWatched;
    public final boolean isLoading;
    public final Context context;
    public final int listIndex;
    public final MutableState hasFocus;
    public final MutableState lastFocusedIndex;

    public EpisodeListItem(List episodes, float itemSpacing, Set loadingKeys, int seasonNumber, Map progressByEpisode, List sources, FocusRequester onSourceSelected, LazyListState onPlayClick, String seriesTitle, MutableIntState selectedEpisodeCount, Function1 onEpisodeClick, StreamLauncherHolder onEpisodeFocus, String seriesId, TmdbAdditionalMeta progressUpdater, boolean isFocusable, String imageUrl, CoroutineScope posterState, State isWatched, boolean isLoading, Context context, int listIndex, MutableState hasFocus, MutableState lastFocusedIndex) {
        this.episodes = episodes;
        this.itemSpacing = itemSpacing;
        this.loadingKeys = loadingKeys;
        this.seasonNumber = seasonNumber;
        this.progressByEpisode = progressByEpisode;
        this.sources = sources;
        this.onSourceSelected = onSourceSelected;
        this.onPlayClick = onPlayClick;
        this.seriesTitle = seriesTitle;
        this.selectedEpisodeCount = selectedEpisodeCount;
        this.onEpisodeClick = onEpisodeClick;
        this.onEpisodeFocus = onEpisodeFocus;
        this.seriesId = seriesId;
        this.progressUpdater = progressUpdater;
        this.isFocusable = isFocusable;
        this.imageUrl = imageUrl;
        this.posterState = posterState;
        this.isWatched = isWatched;
        this.isLoading = isLoading;
        this.context = context;
        this.listIndex = listIndex;
        this.hasFocus = hasFocus;
        this.lastFocusedIndex = lastFocusedIndex;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope itemScope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        // Bits 4 and 2 record whether the item scope changed. When the caller set neither, the
        // composer is asked, giving 4 if changed and 2 if not.
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed((Object) itemScope) ? 4 : 2;
        }
        // Bits 32 and 16 do the same for the index.
        if ((changedFlags & 48) == 0) {
            changedFlags |= composer.changed(index) ? 32 : 16;
        }
        // (flags & 147) equals 146 only when bits 2, 16 and 128 are set and bit 1 is clear; only
        // then is false passed, and the composer may skip. With caller flags 0 and nothing changed
        // the value is 18, so the item composes.
        if (composer.shouldExecute((changedFlags & 147) != 146, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, changedFlags, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            // The index must lie within episodes, or get throws.
            TmdbEpisodeRow episode = (TmdbEpisodeRow) this.episodes.get(index);
            composer.startReplaceGroup(-1263248202);
            Modifier itemModifier = B.V0_2.h(Modifier.Companion, this.itemSpacing);
            Context appContext = WatchedHistory.appContext;
            // Values below 1 are treated as 1 when building the lookup key.
            int episodeNumber = this.selectedEpisodeCount.getIntValue();
            if (episodeNumber < 1) {
                episodeNumber = 1;
            }
            int episodeNumber2 = episode.episodeNumber;
            if (episodeNumber2 < 1) {
                episodeNumber2 = 1;
            }
            // Example: season 2, selected count 0 and episode number 5 become episodeId(2, 1, 5);
            // whether loadingKeys holds that key is the first boolean given to EpisodeRow.
            String episodeId = WatchedHistory.episodeId(this.seasonNumber, episodeNumber, episodeNumber2);
            boolean contains = this.loadingKeys.contains(episodeId);
            int selectedCount = this.selectedEpisodeCount.getIntValue();
            if (selectedCount < 1) {
                selectedCount = 1;
            }
            int rowNumber = episode.episodeNumber;
            if (rowNumber < 1) {
                rowNumber = 1;
            }
            // The same key is built again from fresh reads of the state and the episode; its
            // membership is the boolean in EpisodeRow's eighth position.
            String episodeId2 = WatchedHistory.episodeId(this.seasonNumber, selectedCount, rowNumber);
            boolean contains2 = this.loadingKeys.contains(episodeId2);
            boolean readBoolean = MoreEpisodesScreenKt.readBoolean(this.hasFocus);
            FocusRequester episodeEntry = (FocusRequester) this.progressByEpisode.get(episode.id);
            // With no sources, both this requester and the list state below are passed as null.
            FocusRequester sourceEntry = !this.sources.isEmpty() ? this.onSourceSelected : null;
            LazyListState listState = !this.sources.isEmpty() ? this.onPlayClick : null;
            composer.startReplaceGroup(-1010540355);
            // The non-short-circuit | makes every changed call run on each pass, so each stored
            // comparison value is updated. Using || would stop at the first change and leave later
            // stored values behind.
            boolean changed = composer.changed(this.selectedEpisodeCount) | composer.changed(episode) | composer.changedInstance(this.onEpisodeClick) | composer.changed(this.onEpisodeFocus) | composer.changed(this.seriesId) | composer.changedInstance(this.progressUpdater) | composer.changed(this.isFocusable) | composer.changed(this.imageUrl);
            Object rememberedValue = composer.rememberedValue();
            // Composer.Companion.getEmpty() marks a slot with nothing stored yet, so the callback
            // is built on first composition as well as after any key change.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new PlaybackStartLambda(episode, this.onEpisodeClick, this.onEpisodeFocus, this.hasFocus, this.selectedEpisodeCount, this.seriesId, this.progressUpdater, this.isFocusable, this.imageUrl);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 playAction = (Function0) rememberedValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1010478146);
            // The page-load callback is keyed on every value it captures: changedInstance for the
            // scope, set and context, changed for the rest.
            boolean changedInstance = composer.changedInstance(this.posterState) | composer.changed(this.selectedEpisodeCount) | composer.changed(episode);
            boolean loadChanged = composer.changedInstance(this.loadingKeys) | changedInstance | composer.changed(this.seasonNumber) | composer.changed(this.isWatched) | composer.changed(this.isLoading) | composer.changedInstance(this.context);
            Object loadRemembered = composer.rememberedValue();
            if (loadChanged || loadRemembered == Composer.Companion.getEmpty()) {
                loadRemembered = new PageLoadAction(this.posterState, episode, this.loadingKeys, this.seasonNumber, this.isLoading, this.selectedEpisodeCount, this.isWatched, this.context);
                composer.updateRememberedValue(loadRemembered);
            }
            Function0 loadAction = (Function0) loadRemembered;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1010371653);
            // Only a change of episode rebuilds the KeyEventLambda, which is built with 17, the
            // episode and lastFocusedIndex.
            boolean episodeChanged = composer.changed(episode);
            Object keyRemembered = composer.rememberedValue();
            if (episodeChanged || keyRemembered == Composer.Companion.getEmpty()) {
                keyRemembered = new KeyEventLambda(17, episode, this.lastFocusedIndex);
                composer.updateRememberedValue(keyRemembered);
            }
            Function1 keyEventHandler = (Function1) keyRemembered;
            composer.endReplaceGroup();
            MoreEpisodesScreenKt.EpisodeRow(itemModifier, episode, this.seriesTitle, contains, readBoolean, playAction, loadAction, contains2, episodeEntry, sourceEntry, listState, this.listIndex, keyEventHandler, composer, 0, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previous row and its cached callbacks as they were.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
