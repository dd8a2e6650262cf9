/*
 * Key action that moves focus back up a home screen made of an area above the top row (-1), the
 * top row (-2) and numbered sections. From -1 it runs the current exit action, and from -2 it
 * moves to -1. From a section it saves the item position, then moves to the previous section, into
 * the top row, to -1, or to the exit action. callback decides whether -1 can be reached from
 * section 0 when the top row is empty.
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

public final class SectionNavigationAction implements Function0 {
   public final boolean callback;
   public final MutableIntState focusedSection;
   public final State exitAction;
   public final MutableState loadingState;
   public final MutableState pendingState;
   public final MutableIntState itemIndex;
   public final MutableState requestState;
   public final MutableState resultState;
   public final MutableState flagState;
   public final List sections;
   public final HashMap savedIndices;
   public final State topItems;
   public final MutableIntState topIndex;
   public final MutableIntState previousItemIndex;
   public final State sectionPredicate;

   public SectionNavigationAction(boolean callback, MutableIntState focusedSection, State exitAction, MutableState loadingState, MutableState pendingState, MutableIntState itemIndex, MutableState requestState, MutableState resultState, MutableState flagState, List sections, HashMap savedIndices, State topItems, MutableIntState topIndex, MutableIntState previousItemIndex, State sectionPredicate) {
      this.callback = callback;
      this.focusedSection = focusedSection;
      this.exitAction = exitAction;
      this.loadingState = loadingState;
      this.pendingState = pendingState;
      this.itemIndex = itemIndex;
      this.requestState = requestState;
      this.resultState = resultState;
      this.flagState = flagState;
      this.sections = sections;
      this.savedIndices = savedIndices;
      this.topItems = topItems;
      this.topIndex = topIndex;
      this.previousItemIndex = previousItemIndex;
      this.sectionPredicate = sectionPredicate;
   }

   @Override
   public final Object invoke() {
      float cardWidth = OpenCardUi.cardWidth;
      int current = this.focusedSection.getIntValue();
      // exitAction is read from its State on each call, so the latest function runs rather than
      // the one current at construction.
      if (current == -1) {
         ((Function0)this.exitAction.getValue()).invoke();
      } else if (this.focusedSection.getIntValue() == -2) {
         OpenCardUi.cancelPendingLoad(this.loadingState, this.pendingState);
         this.focusedSection.setIntValue(-1);
         this.itemIndex.setIntValue(0);
      } else {
         // Leaving a section first clears pending loads and the flag, then stores the current
         // itemIndex under the section id so a later return can restore it.
         OpenCardUi.clearPendingLoad(this.requestState, this.resultState);
         OpenCardUi.cancelPendingLoad(this.loadingState, this.pendingState);
         OpenCardUi.setFlag(this.flagState, false);
         current = this.focusedSection.getIntValue();
         int itemPosition = this.itemIndex.getIntValue();
         HomeSection section = (HomeSection)CollectionsKt.getOrNull(this.sections, current);
         HashMap savedIndices = this.savedIndices;
         if (section != null) {
            Integer position = itemPosition;
            savedIndices.put(section.getId(), position);
         }

         // Section 0 (or any non-positive value that reaches here) has no section above it, so the
         // move goes to the top row if it has items, otherwise to -1, otherwise to exit.
         if (this.focusedSection.getIntValue() <= 0) {
            if (!((List)this.topItems.getValue()).isEmpty()) {
               this.focusedSection.setIntValue(-2);
               current = CollectionsKt.getLastIndex((List)this.topItems.getValue());
               // The top-row position is clamped into 0..lastIndex of the current top items.
               // previousItemIndex is left unchanged on this path.
               this.topIndex.setIntValue(MathUtils.coerceIn(this.topIndex.getIntValue(), 0, current));
               this.itemIndex.setIntValue(0);
            } else if (this.callback) {
               // Only when callback is true and there are no top items does focus land on -1, with
               // both indices reset to 0.
               this.focusedSection.setIntValue(-1);
               this.itemIndex.setIntValue(0);
               this.previousItemIndex.setIntValue(0);
            } else {
               ((Function0)this.exitAction.getValue()).invoke();
            }
         } else {
            // Otherwise focus moves up one section, for example from 3 to 2, and both indices take
            // the position resolveItemIndex gives for section 2.
            current = this.focusedSection.getIntValue() - 1;
            this.focusedSection.setIntValue(current);
            current = HomeKeyHandler.resolveItemIndex(this.sections, this.savedIndices, this.sectionPredicate, current);
            this.previousItemIndex.setIntValue(current);
            this.itemIndex.setIntValue(current);
         }
      }

      return Unit.INSTANCE;
   }
}
