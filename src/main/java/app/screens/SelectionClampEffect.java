/*
 * Coroutine body that keeps a focused index within a list and then starts playback. First it
 * clamps focusedIndex to the last position, resetting selectedIndex to 0 when it does, or just
 * zeroes selectedIndex for an empty list. Next it sets isPlaying to true, either for auto-advance
 * on a non-empty list or when some time has already elapsed. invoke copies the effect through
 * create and runs the body once.
 */
package app.screens;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;

public final class SelectionClampEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List $items;
   public final boolean $autoAdvance;
   public final MutableIntState $selectedIndex;
   public final MutableIntState $focusedIndex;
   public final MutableState $isPlaying;
   public final MutableLongState $elapsedMillis;
   public final MutableIntState $resetIndex;

   public SelectionClampEffect(List items, boolean autoAdvance, MutableIntState selectedIndex, MutableIntState focusedIndex, MutableState isPlaying, MutableLongState elapsedMillis, MutableIntState resetIndex, Continuation completion) {
      super(2, completion);
      this.$items = items;
      this.$autoAdvance = autoAdvance;
      this.$selectedIndex = selectedIndex;
      this.$focusedIndex = focusedIndex;
      this.$isPlaying = isPlaying;
      this.$elapsedMillis = elapsedMillis;
      this.$resetIndex = resetIndex;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      MutableLongState elapsedMillis = this.$elapsedMillis;
      MutableIntState resetIndex = this.$resetIndex;
      return new SelectionClampEffect(this.$items, this.$autoAdvance, this.$selectedIndex, this.$focusedIndex, this.$isPlaying, elapsedMillis, resetIndex, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      SelectionClampEffect effect = (SelectionClampEffect)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      if (!this.$items.isEmpty()) {
         float spacing = OpenCardUi.defaultSpacing;
         // For example, three items with focus at 5 set focus to 2 and selection to 0. A focus of
         // 2 or lower leaves both alone.
         if (this.$focusedIndex.getIntValue() > CollectionsKt.getLastIndex(this.$items)) {
            this.$focusedIndex.setIntValue(CollectionsKt.getLastIndex(this.$items));
            this.$selectedIndex.setIntValue(0);
         }
      } else {
         float spacing = OpenCardUi.defaultSpacing;
         // An empty list resets only the selection; focus keeps whatever value it had.
         this.$selectedIndex.setIntValue(0);
      }

      // isPlaying must hold a Boolean, because a null value makes the unboxing throw.
      if (!(Boolean)this.$isPlaying.getValue() && this.$autoAdvance && !this.$items.isEmpty()) {
         // A fresh start (focus 0 and no elapsed time) moves focus to -1 and zeroes the selection
         // and resetIndex before playback begins. Any other position starts playback where it is.
         if (this.$focusedIndex.getIntValue() == 0 && this.$elapsedMillis.getLongValue() == 0L) {
            this.$focusedIndex.setIntValue(-1);
            this.$selectedIndex.setIntValue(0);
            this.$resetIndex.setIntValue(0);
         }

         this.$isPlaying.setValue(true);
      } else if (!(Boolean)this.$isPlaying.getValue() && this.$elapsedMillis.getLongValue() != 0L) {
         this.$isPlaying.setValue(true);
      }

      return Unit.INSTANCE;
   }
}
