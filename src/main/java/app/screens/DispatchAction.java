/*
 * Callback that a screen can hold as a Function0 to reach MainTabsScreenKt.showExitDialog. It
 * keeps no state beyond the five values set in its constructor.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Zero-argument action that hands its scope, two states and cache entry to
 * MainTabsScreenKt.showExitDialog; the field named callback holds the coroutine scope.
 */
public final class DispatchAction implements Function0 {
   public final int kind;
   public final CoroutineScope callback;
   public final MutableState firstState;
   public final MutableState secondState;
   public final FocusRequester cacheEntry;

   public DispatchAction(CoroutineScope scope, MutableState firstState, MutableState secondState, FocusRequester cacheEntry, int kind) {
      this.kind = kind;
      this.callback = scope;
      this.firstState = firstState;
      this.secondState = secondState;
      this.cacheEntry = cacheEntry;
   }

   @Override
   public final Object invoke() {
      // Every value of kind, including any value not listed, reaches the same showExitDialog call
      // with the same arguments, so kind selects no different behavior. Changing what one kind
      // does means editing only that case.
      switch(this.kind) {
      case 0:
         MainTabsScreenKt.showExitDialog(this.callback, this.firstState, this.secondState, this.cacheEntry);
         return Unit.INSTANCE;
      case 1:
         MainTabsScreenKt.showExitDialog(this.callback, this.firstState, this.secondState, this.cacheEntry);
         return Unit.INSTANCE;
      default:
         MainTabsScreenKt.showExitDialog(this.callback, this.firstState, this.secondState, this.cacheEntry);
         return Unit.INSTANCE;
      }
   }
}
