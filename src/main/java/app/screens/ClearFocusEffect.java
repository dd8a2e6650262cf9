/*
 * Coroutine body that, when launched, calls CacheEntry.clear on the captured entry unless
 * skipClear was true at construction, and then completes without suspending. create copies both
 * captured values into a new instance for each run, and invoke starts that instance with Unit.
 */
package app.screens;

import app.focus.CacheEntry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearFocusEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CacheEntry callback;
   public final boolean skipClear;

   public ClearFocusEffect(boolean skipClear, CacheEntry callback, Continuation continuation) {
      super(2, continuation);
      this.skipClear = skipClear;
      this.callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> continuation) {
      return new ClearFocusEffect(this.skipClear, this.callback, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ClearFocusEffect)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      boolean skipClear = this.skipClear;
      ResultKt.throwOnFailure(result);
      // With skipClear true the body only returns Unit. The flag is fixed per instance, so making
      // the other choice needs a new effect.
      if (!skipClear) {
         CacheEntry.clear(this.callback);
      }

      return Unit.INSTANCE;
   }
}
