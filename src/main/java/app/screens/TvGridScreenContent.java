/*
 * Composable content that lays out a full-size LazyColumn scrolled by headerState and fills it
 * through a remembered HomeLazyContent builder. The builder takes 25 captured values and is reused
 * across recompositions until one of the 23 checked inputs changes. selectedItem and callbacks are
 * not checked, so a new instance of either alone does not rebuild it. When the low flag bits equal
 * 2 and the composer is skipping, the whole body is skipped.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ralvonia.tv.data.home.HomeMetaItem;

import java.util.HashMap;
import java.util.List;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TvGridScreenContent implements Function2 {
   public final boolean $isTv;
   public final HomeMetaItem $item;
   public final boolean $showWatched;
   public final boolean $showProgress;
   public final boolean $isSelected;
   public final boolean $isFocused;
   public final List $items;
   public final LazyListState $pagingState;
   public final boolean $enabled;
   public final List $keys;
   public final MutableIntState $scrollIndex;
   public final MutableIntState $columnIndex;
   public final MutableIntState $rowIndex;
   public final State $scrollOffset;
   public final Function1 $onItemClick;
   public final HashMap $cache;
   public final PaddingValues $theme;
   public final State $focusState;
   public final State $hoverState;
   public final State $pressedState;
   public final boolean $loading;
   public final State $visible;
   public final PosterSizes $scope;
   public final MutableState $selectedItem;
   public final KeyedCache $callbacks;
   public final LazyListState $headerState;

   /**
    * headerState comes first here but is used only by the LazyColumn, never by the builder.
    */
   public TvGridScreenContent(LazyListState headerState, boolean isTv, HomeMetaItem item, boolean showWatched, boolean showProgress, boolean isSelected, boolean isFocused, List items, LazyListState pagingState, boolean enabled, List keys, MutableIntState scrollIndex, MutableIntState columnIndex, MutableIntState rowIndex, State scrollOffset, Function1 onItemClick, HashMap cache, PaddingValues theme, State focusState, State hoverState, State pressedState, boolean loading, State visible, PosterSizes scope, MutableState selectedItem, KeyedCache callbacks) {
      this.$headerState = headerState;
      this.$isTv = isTv;
      this.$item = item;
      this.$showWatched = showWatched;
      this.$showProgress = showProgress;
      this.$isSelected = isSelected;
      this.$isFocused = isFocused;
      this.$items = items;
      this.$pagingState = pagingState;
      this.$enabled = enabled;
      this.$keys = keys;
      this.$scrollIndex = scrollIndex;
      this.$columnIndex = columnIndex;
      this.$rowIndex = rowIndex;
      this.$scrollOffset = scrollOffset;
      this.$onItemClick = onItemClick;
      this.$cache = cache;
      this.$theme = theme;
      this.$focusState = focusState;
      this.$hoverState = hoverState;
      this.$pressedState = pressedState;
      this.$loading = loading;
      this.$visible = visible;
      this.$scope = scope;
      this.$selectedItem = selectedItem;
      this.$callbacks = callbacks;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changedFlags = ((Number)changedArg).intValue();
      // The body is skipped only when the low two bits of changedArg equal 2 and the composer
      // reports skipping. So 6 (low bits 2) may skip, while 3 or 1 always run.
      if ((changedFlags & 3) != 2 || !composer.getSkipping()) {
         // Trace start and end are both guarded by isTraceInProgress, so events are recorded only
         // while a trace is running.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1562648239, changedFlags, -1, "com.ralvonia.tv.screens.TVGridScreen.<anonymous>.<anonymous> (TVGridScreen.kt:1981)");
         }

         Modifier fillModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
         Arrangement.HorizontalOrVertical arrangement = OpenCardUi.insetPaddingStart;
         // This replace group must close before LazyColumn is called, so the remembered content keeps
         // its own slot.
         composer.startReplaceGroup(243476241);
         Object empty = Composer.Companion.getEmpty();
         // changed is used for flags and state holders, and changedInstance, which compares by
         // identity, for the item, lists and map. The non-short-circuit | makes every check run
         // even after one reports a change.
         boolean changed = composer.changed(this.$isTv);
         changed = changed | composer.changedInstance(this.$item) | composer.changed(this.$showWatched) | composer.changed(this.$showProgress) | composer.changed(this.$isSelected) | composer.changed(this.$isFocused) | composer.changedInstance(this.$items) | composer.changed(this.$pagingState) | composer.changed(this.$enabled) | composer.changedInstance(this.$keys) | composer.changed(this.$scrollIndex) | composer.changed(this.$columnIndex) | composer.changed(this.$rowIndex) | composer.changed(this.$scrollOffset) | composer.changed(this.$onItemClick) | composer.changedInstance(this.$cache) | composer.changed(this.$theme) | composer.changed(this.$focusState) | composer.changed(this.$hoverState) | composer.changed(this.$pressedState) | composer.changed(this.$loading) | composer.changed(this.$visible) | composer.changed(this.$scope);
         Object content = composer.rememberedValue();
         // A cached builder is reused only when no input changed and the slot holds a value. The
         // first composition finds the empty marker and always creates one.
         if (changed || content == empty) {
            content = new HomeLazyContent(this.$isTv, this.$isFocused, this.$keys, this.$item, this.$showWatched, this.$showProgress, this.$isSelected, this.$items, this.$pagingState, this.$enabled, this.$scrollIndex, this.$columnIndex, this.$rowIndex, this.$selectedItem, this.$scrollOffset, this.$onItemClick, this.$cache, this.$callbacks, this.$theme, this.$focusState, this.$hoverState, this.$pressedState, this.$loading, this.$scope, this.$visible);
            composer.updateRememberedValue(content);
         }

         // The cast relies on this slot only ever holding the HomeLazyContent stored above.
         Function1 contentLambda = (Function1)content;
         composer.endReplaceGroup();
         LazyDslKt.LazyColumn(fillModifier, this.$headerState, null, false, arrangement, null, null, false, null, contentLambda, composer, 12607494, 364);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         // When skipping, skipToGroupEnd still has to be called so the composer moves past this
         // group's slots.
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
