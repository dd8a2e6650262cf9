/*
 * Coroutine body that, when launched, checks the boolean in callback. Only if it is true does it
 * set flagState and secondFlagState to false and clear selectionState to null; then it finishes
 * without suspending. create copies the four captured states into a new instance per run, and
 * invoke starts that instance with Unit. If callback is false nothing is written.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState callback;
   public final MutableState flagState;
   public final MutableState selectionState;
   public final MutableState secondFlagState;

   public ResetSelectionEffect(MutableState callback, MutableState flagState, MutableState selectionState, MutableState secondFlagState, Continuation continuation) {
      super(2, continuation);
      this.callback = callback;
      this.flagState = flagState;
      this.selectionState = selectionState;
      this.secondFlagState = secondFlagState;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> continuation) {
      return new ResetSelectionEffect(this.callback, this.flagState, this.selectionState, this.secondFlagState, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ResetSelectionEffect)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The value is unboxed, so callback must hold a non-null Boolean when the effect runs.
      if ((Boolean)this.callback.getValue()) {
         // One shared FALSE is written to both flags, so they end equal after a reset.
         Boolean value = Boolean.FALSE;
         this.flagState.setValue(value);
         this.selectionState.setValue(null);
         this.secondFlagState.setValue(value);
      }

      return Unit.INSTANCE;
   }
}
