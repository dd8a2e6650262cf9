/*
 * Per-item content lambda for a lazy list of season pills. For the item at a given index it looks
 * up the season number and derives its episode count, selection, menu and watched status from the
 * captured collections and states, then renders MoreEpisodesScreenKt.SeasonPillRow. The select,
 * focus and play callbacks are remembered in the composer and rebuilt only when the values they
 * capture change, while the menu callback is created once per slot. State is read on each
 * composition, so the pill follows changes to the selected season, the menu season and the toggle
 * state.
 */
package app.screens;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.compose.helpers.ComposeHelpers;
import app.focus.CacheEntry;
import app.trakt.WatchedHistory;
import app.ui.compose.SettingsSectionLambda;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.IntProgression;

import kotlinx.coroutines.CoroutineScope;

public final class LazyItemContent implements Function4 {
   public final List seasons;
   public final Map episodeCounts;
   public final CacheEntry selectedFocus;
   public final CacheEntry rowFocus;
   public final LazyListState listState;
   public final int pillWidth;
   public final MutableIntState selectedSeason;
   public final CoroutineScope scope;
   public final int showId;
   public final Set watchedEpisodes;
   public final State watchState;
   public final boolean columns;
   public final Context context;
   public final MutableState menuSeason;
   public final MutableState toggleState;

   public LazyItemContent(List seasons, Map episodeCounts, CacheEntry selectedFocus, CacheEntry rowFocus, LazyListState listState, int pillWidth, MutableIntState selectedSeason, CoroutineScope scope, int showId, Set watchedEpisodes, State watchState, boolean columns, Context context, MutableState menuSeason, MutableState toggleState) {
      this.seasons = seasons;
      this.episodeCounts = episodeCounts;
      this.selectedFocus = selectedFocus;
      this.rowFocus = rowFocus;
      this.listState = listState;
      this.pillWidth = pillWidth;
      this.selectedSeason = selectedSeason;
      this.scope = scope;
      this.showId = showId;
      this.watchedEpisodes = watchedEpisodes;
      this.watchState = watchState;
      this.columns = columns;
      this.context = context;
      this.menuSeason = menuSeason;
      this.toggleState = toggleState;
   }

   @Override
   public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
      LazyItemScope itemScope = (LazyItemScope)scopeArg;
      int index = ((Number)indexArg).intValue();
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      int dirty;
      // Compose change bits: when bits 6 are clear, the caller has not said whether the item scope
      // changed, so the composer is asked and 4 (changed) or 2 (same) is recorded. Bits 48 do the
      // same for the index, using 32 or 16.
      if ((changed & 6) == 0) {
         dirty = (composer.changed(itemScope) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.changed(index) ? 32 : 16;
      }

      // The body runs unless the masked bits equal 146. For example, changed 0 with an unchanged
      // scope and index gives dirty 18, and 18 & 147 is 18, so the body still runs. Otherwise the
      // group is skipped and the earlier output is kept.
      if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
         }

         // index must be valid for seasons. The list element is the season number, not its
         // position.
         int season = ((Number)this.seasons.get(index)).intValue();
         composer.startReplaceGroup(1378111123);
         // A season missing from episodeCounts is treated as having 0 episodes.
         Integer storedCount = (Integer)this.episodeCounts.get(season);
         int episodeCount;
         if (storedCount != null) {
            episodeCount = storedCount;
         } else {
            episodeCount = 0;
         }

         boolean selected = season == this.selectedSeason.getIntValue();
         // The menu counts as open whenever any season is stored in menuSeason, not just this one.
         boolean menuOpen = (Integer)this.menuSeason.getValue() != null;
         boolean toggled = MoreEpisodesScreenKt.readBoolean(this.toggleState);
         // Episodes 1 through episodeCount are checked against watchedEpisodes using
         // WatchedHistory.episodeId, and the first missing one sets allWatched to false and stops
         // the loop. With 0 episodes the range 1..0 is empty, so the season counts as all watched.
         // With 3 episodes where only episodes 1 and 2 are present, the loop stops at 3 with
         // false.
         IntProgression episodes = IntProgression.Companion.fromClosedRange(1, episodeCount, 1);
         boolean allWatched;
         if (episodes instanceof Collection && ((Collection)episodes).isEmpty()) {
            allWatched = true;
         } else {
            allWatched = true;
            IntIterator iterator = episodes.iterator();
            while(iterator.hasNext()) {
               int episode = iterator.nextInt();
               if (!this.watchedEpisodes.contains(WatchedHistory.episodeId(this.showId, season, episode))) {
                  allWatched = false;
                  break;
               }
            }
         }

         // Only the pill for the selected season gets selectedFocus; every other pill receives
         // null.
         CacheEntry focus = season == this.selectedSeason.getIntValue() ? this.selectedFocus : null;
         composer.startReplaceGroup(-1479516945);
         // The remembered action is rebuilt when the selectedSeason state object or the season
         // number changes. composer.changed compares the state instance, not the int it holds.
         boolean selectInvalid = composer.changed(this.selectedSeason) | composer.changed(season);
         Object selectAction = composer.rememberedValue();
         if (selectInvalid || selectAction == Composer.Companion.getEmpty()) {
            selectAction = new IntStateAction(season, this.selectedSeason, 0);
            composer.updateRememberedValue(selectAction);
         }

         Function0 onSelect = (Function0)selectAction;
         composer.endReplaceGroup();
         composer.startReplaceGroup(-1479514257);
         boolean focusInvalid = composer.changed(this.selectedSeason) | composer.changed(season);
         Object focusAction = composer.rememberedValue();
         if (focusInvalid || focusAction == Composer.Companion.getEmpty()) {
            // Same keys as the select action but kind 1, so the two remembered actions are
            // separate instances stored in their own groups.
            focusAction = new IntStateAction(season, this.selectedSeason, 1);
            composer.updateRememberedValue(focusAction);
         }

         Function0 onFocus = (Function0)focusAction;
         composer.endReplaceGroup();
         composer.startReplaceGroup(-1479509652);
         // Every value the playback lambda captures is a key here. A change to any of them, such
         // as a new watchedEpisodes set or episode count, replaces the lambda instead of leaving
         // one that holds old values.
         boolean playInvalid = composer.changedInstance(this.scope) | composer.changed(episodeCount) | composer.changed(this.showId) | composer.changed(season) | composer.changedInstance(this.watchedEpisodes);
         playInvalid = playInvalid | composer.changed(this.watchState) | composer.changed(this.columns);
         playInvalid = playInvalid | composer.changedInstance(this.context);
         Object playAction = composer.rememberedValue();
         if (playInvalid || playAction == Composer.Companion.getEmpty()) {
            LaunchPlaybackLambda lambda = new LaunchPlaybackLambda(this.scope, episodeCount, season, this.columns, this.showId, this.watchedEpisodes, this.watchState, this.context);
            composer.updateRememberedValue(lambda);
            playAction = lambda;
         }

         Function0 onPlay = (Function0)playAction;
         Object menuAction = ComposeHelpers.rememberedValueInGroup(composer, -1479445393);
         // No keys are compared for the menu callback. It is created on the first composition of
         // this slot and reused afterward, which holds because menuSeason is the only value it
         // captures.
         if (menuAction == Composer.Companion.getEmpty()) {
            menuAction = new SettingsSectionLambda(this.menuSeason, 9);
            composer.updateRememberedValue(menuAction);
         }

         Function2 onMenu = (Function2)menuAction;
         composer.endReplaceGroup();
         // rowFocus, listState and pillWidth are passed unchanged for every item; the trailing 0
         // and 3072 are change flags for the call.
         MoreEpisodesScreenKt.SeasonPillRow(season, episodeCount, selected, menuOpen, toggled, focus, this.rowFocus, this.listState, this.pillWidth, onSelect, onFocus, onPlay, allWatched, onMenu, composer, 0, 3072);
         composer.endReplaceGroup();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
