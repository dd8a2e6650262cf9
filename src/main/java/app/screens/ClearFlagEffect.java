/*
 * Coroutine body that, once launched with a CoroutineScope, writes false into the captured
 * MutableState and finishes without suspending. invoke builds a fresh instance through create, so
 * each run carries the same state, and then runs invokeSuspend with Unit as the start result.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearFlagEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState flagState;

   public ClearFlagEffect(MutableState flagState, Continuation continuation) {
      super(2, continuation);
      this.flagState = flagState;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> continuation) {
      return new ClearFlagEffect(this.flagState, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ClearFlagEffect)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure, so the state is written only on a
      // normal start.
      ResultKt.throwOnFailure(result);
      this.flagState.setValue(false);
      return Unit.INSTANCE;
   }
}
