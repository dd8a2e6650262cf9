/*
 * Action that switches the lock type to LockType.Pin and then, depending on the boolean held in
 * callback, either updates the selection or raises the prompt. kind 0 also turns callback off and
 * empties the selection, while any other kind sets the selection to true instead. callback must
 * hold a non-null Boolean, since its value is unboxed.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PinStateAction implements Function0 {
   public final MutableState lockTypeState;
   public final MutableState callback;
   public final MutableState selectionState;
   public final MutableState promptState;
   public final int kind;

   public PinStateAction(MutableState lockTypeState, MutableState callback, MutableState selectionState, MutableState promptState, int kind) {
      this.kind = kind;
      this.lockTypeState = lockTypeState;
      this.callback = callback;
      this.selectionState = selectionState;
      this.promptState = promptState;
   }

   @Override
   public final Object invoke() {
      Unit result;
      switch(this.kind) {
      case 0:
         result = Unit.INSTANCE;
         this.lockTypeState.setValue(LockType.Pin);
         // When callback is false, both kinds write only promptState after the lock type change.
         if ((Boolean)this.callback.getValue()) {
            this.callback.setValue(Boolean.FALSE);
            this.selectionState.setValue(null);
         } else {
            this.promptState.setValue(true);
         }

         return result;
      default:
         result = Unit.INSTANCE;
         this.lockTypeState.setValue(LockType.Pin);
         if ((Boolean)this.callback.getValue()) {
            this.selectionState.setValue(true);
         } else {
            this.promptState.setValue(true);
         }

         return result;
      }
   }
}
