/*
 * Key action for a home screen made of a top row plus a list of sections, where focusedSection,
 * itemIndex and previousItemIndex track focus. The first constructor sets kind 0, which moves
 * focus forward: from -1 into the top row or the first section, from the top row to section 0, and
 * from a section to the next one, wrapping to 0 after the last. The second constructor sets kind
 * 1, which moves one step back inside the focused row or, near a row limit, starts a refresh job.
 * The constructor used decides how indexStore, owner and source are cast in invoke.
 */
package app.screens;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.json.MathUtils;

import com.ralvonia.tv.HomeSection;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class SectionFocusAction implements Function0 {
   public final int kind;
   public final List callback;
   public final MutableIntState focusedSection;
   public final MutableState flagState;
   public final State topItems;
   public final MutableIntState topIndex;
   public final MutableIntState previousItemIndex;
   public final MutableIntState itemIndex;
   /**
    * For kind 0 this is a HashMap of saved item positions keyed by section id; for kind 1 it is a
    * KeyedCache.
    */
   public final Object indexStore;
   public final State sectionPredicate;
   public final MutableState loadingState;
   public final MutableState pendingState;
   /**
    * For kind 0 this is a MutableState, passed with source to OpenCardUi.clearPendingLoad. For
    * kind 1 it is the CoroutineScope that launches the refresh job.
    */
   public final Object owner;
   /**
    * For kind 0 this is a MutableState. For kind 1 it is the list of items used to decide whether
    * the row has anything to move through.
    */
   public final Object source;

   public SectionFocusAction(List sections, MutableIntState focusedSection, MutableState flagState, State topItems, MutableIntState topIndex, MutableIntState previousItemIndex, MutableIntState itemIndex, HashMap savedIndices, State sectionPredicate, MutableState loadingState, MutableState pendingState, MutableState requestState, MutableState resultState) {
      this.kind = 0;
      this.callback = sections;
      this.focusedSection = focusedSection;
      this.flagState = flagState;
      this.topItems = topItems;
      this.topIndex = topIndex;
      this.previousItemIndex = previousItemIndex;
      this.itemIndex = itemIndex;
      this.indexStore = savedIndices;
      this.sectionPredicate = sectionPredicate;
      this.loadingState = loadingState;
      this.pendingState = pendingState;
      this.owner = requestState;
      this.source = resultState;
   }

   public SectionFocusAction(List sections, CoroutineScope scope, List items, MutableIntState focusedSection, State topItems, MutableState flagState, MutableIntState topIndex, State sectionPredicate, MutableState loadingState, MutableState pendingState, MutableIntState previousItemIndex, MutableIntState itemIndex, KeyedCache cache) {
      this.kind = 1;
      this.callback = sections;
      this.owner = scope;
      this.source = items;
      this.focusedSection = focusedSection;
      this.topItems = topItems;
      this.flagState = flagState;
      this.topIndex = topIndex;
      this.sectionPredicate = sectionPredicate;
      this.loadingState = loadingState;
      this.pendingState = pendingState;
      this.previousItemIndex = previousItemIndex;
      this.itemIndex = itemIndex;
      this.indexStore = cache;
   }

   // focusedSection holds -1 or -2 for positions outside the section list; -2 moves within topItems
   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0: {
         int current = this.focusedSection.getIntValue();
         HashMap savedIndices = (HashMap)this.indexStore;
         if (current == -1) {
            OpenCardUi.setFlag(this.flagState, false);
            if (!((List)this.topItems.getValue()).isEmpty()) {
               this.focusedSection.setIntValue(-2);
               int lastIndex = CollectionsKt.getLastIndex((List)this.topItems.getValue());
               // The remembered top-row position is clamped into the current list, so if the list
               // shrinks from 10 items to 4, index 7 becomes 3.
               this.topIndex.setIntValue(MathUtils.coerceIn(this.topIndex.getIntValue(), 0, lastIndex));
               this.previousItemIndex.setIntValue(0);
               this.itemIndex.setIntValue(0);
            } else {
               this.focusedSection.setIntValue(0);
               // With no top items, focus goes straight to section 0, at the position
               // HomeKeyHandler.resolveItemIndex returns for it.
               int resolved = HomeKeyHandler.resolveItemIndex(this.callback, savedIndices, this.sectionPredicate, 0);
               this.previousItemIndex.setIntValue(resolved);
               this.itemIndex.setIntValue(resolved);
            }
         } else if (this.focusedSection.getIntValue() == -2) {
            OpenCardUi.cancelPendingLoad(this.loadingState, this.pendingState);
            OpenCardUi.setFlag(this.flagState, false);
            this.focusedSection.setIntValue(0);
            int resolved = HomeKeyHandler.resolveItemIndex(this.callback, savedIndices, this.sectionPredicate, 0);
            this.previousItemIndex.setIntValue(resolved);
            this.itemIndex.setIntValue(resolved);
         } else {
            OpenCardUi.clearPendingLoad((MutableState)this.owner, (MutableState)this.source);
            OpenCardUi.cancelPendingLoad(this.loadingState, this.pendingState);
            int sectionPosition = this.focusedSection.getIntValue();
            int itemPosition = this.itemIndex.getIntValue();
            HomeSection section = (HomeSection)CollectionsKt.getOrNull(this.callback, sectionPosition);
            if (section != null) {
               // The current item position of the section being left is saved under its id before
               // focus moves, so a later return can restore it.
               Integer position = itemPosition;
               savedIndices.put(section.getId(), position);
            }

            boolean atLast;
            // At or past the last section, the move wraps to 0 and the flag is set true. With 3
            // sections and focus 2, lastIndex is 2, so next is 0 and the flag is true, while focus
            // 0 gives next 1 and flag false. An empty list has lastIndex -1 and also wraps to 0.
            if (this.focusedSection.getIntValue() >= CollectionsKt.getLastIndex(this.callback)) {
               atLast = true;
            } else {
               atLast = false;
            }

            OpenCardUi.setFlag(this.flagState, atLast);
            int next;
            if (atLast) {
               next = 0;
            } else {
               next = this.focusedSection.getIntValue() + 1;
            }

            this.focusedSection.setIntValue(next);
            int resolved = HomeKeyHandler.resolveItemIndex(this.callback, savedIndices, this.sectionPredicate, next);
            this.previousItemIndex.setIntValue(resolved);
            this.itemIndex.setIntValue(resolved);
         }

         return Unit.INSTANCE;
      }
      default: {
         if (this.focusedSection.getIntValue() == -2) {
            // Inside the top row this only steps left, and only if the row has items, the flag is
            // false and the position is above 0; at 0 it stays put.
            if (((List)this.topItems.getValue()).size() > 0 && !(Boolean)this.flagState.getValue() && this.topIndex.getIntValue() > 0) {
               this.topIndex.setIntValue(this.topIndex.getIntValue() - 1);
            }
         } else {
            HomeSection section = (HomeSection)CollectionsKt.getOrNull(this.callback, this.focusedSection.getIntValue());
            if (section != null) {
               int limit;
               // The section predicate picks the row limit: 19 when it returns true, 30 otherwise.
               if ((Boolean)((Function1)this.sectionPredicate.getValue()).invoke(section)) {
                  limit = 19;
               } else {
                  limit = 30;
               }

               int refreshIndex;
               // refreshIndex marks the limit position only for rows longer than the limit. With
               // limit 30, a 45-item section gives 30 and a 30-item section gives -1.
               if (section.getItems().size() > limit) {
                  refreshIndex = limit;
               } else {
                  refreshIndex = -1;
               }

               // While loadingState is true and the row is longer than its limit, focus jumps to
               // the limit position and SectionRefreshJob is launched on the captured scope with
               // the cache, the section and that index.
               if ((Boolean)this.loadingState.getValue() && refreshIndex >= 0) {
                  OpenCardUi.clearPendingLoad(this.pendingState, this.loadingState);
                  this.previousItemIndex.setIntValue(0);
                  this.itemIndex.setIntValue(refreshIndex);
                  SectionRefreshJob job = new SectionRefreshJob((KeyedCache)this.indexStore, section, refreshIndex);
                  BuildersKt.launch((CoroutineScope)this.owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> job.run((Continuation) continuation));
               } else {
                  OpenCardUi.clearPendingLoad(this.pendingState, this.loadingState);
                  List items = (List)this.source;
                  if (items.isEmpty()) {
                     // If the captured list is empty, the row's tiles are built from the section
                     // with rowTiles, so the check below reflects the section's own items.
                     items = HomeRowTilesKt.rowTiles(limit, section.getItems(), section.getId());
                  }

                  if (!items.isEmpty()) {
                     this.previousItemIndex.setIntValue(this.itemIndex.getIntValue());
                     // Steps one item left, never below 0, so a position of 0 stays 0.
                     // previousItemIndex keeps the position held before the step.
                     this.itemIndex.setIntValue(this.itemIndex.getIntValue() <= 0 ? 0 : this.itemIndex.getIntValue() - 1);
                  }
               }
            }
         }

         return Unit.INSTANCE;
      }
      }
   }
}
