/*
 * Coroutine body that keeps a selected index inside a list. If the list has items and the index is
 * past the last position, the index is lowered to that position. Each invoke builds a fresh copy
 * through create and runs its body once.
 */
package app.screens;

import androidx.compose.runtime.MutableIntState;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;

public final class IndexClampEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List $items;
   public final MutableIntState $selectedIndex;

   public IndexClampEffect(List items, MutableIntState selectedIndex, Continuation completion) {
      super(2, completion);
      this.$items = items;
      this.$selectedIndex = selectedIndex;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new IndexClampEffect(this.$items, this.$selectedIndex, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The result of invokeSuspend is discarded and Unit is returned. The body has no suspension
      // points, so it has always finished by then.
      IndexClampEffect effect = (IndexClampEffect)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // An empty list leaves the index untouched. For example, five items with index 7 set the
      // index to 4, while an index of 4 or lower is kept, and negative values are left as they
      // are.
      if (!this.$items.isEmpty()) {
         float spacing = OpenCardUi.defaultSpacing;
         if (this.$selectedIndex.getIntValue() > CollectionsKt.getLastIndex(this.$items)) {
            this.$selectedIndex.setIntValue(CollectionsKt.getLastIndex(this.$items));
         }
      }

      return Unit.INSTANCE;
   }
}
