package app.screens;

import androidx.compose.runtime.MutableIntState;

import java.util.List;

/**
 * Effect that lowers the selected index when the list shrinks below it.
 */
public final class IndexClampEffect extends O4.i_2 implements V4.e_2 {
   public final List $items;
   public final MutableIntState $selectedIndex;

   public IndexClampEffect(List items, MutableIntState selectedIndex, M4.c_2 completion) {
      super(2, completion);
      this.$items = items;
      this.$selectedIndex = selectedIndex;
   }

   @Override
   public final M4.c_2 create(Object value, M4.c_2 completion) {
      return new IndexClampEffect(this.$items, this.$selectedIndex, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      IndexClampEffect effect = (IndexClampEffect)this.create((h5.C_2)scope, (M4.c_2)completion);
      I4.B_2 unit = I4.B_2.a;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      N4.a_2 suspended = N4.a_2.COROUTINE_SUSPENDED;
      M4.f_2.U(result);
      // An empty list leaves the index untouched. An index that is within bounds or negative is
      // never raised.
      if (!this.$items.isEmpty()) {
         float spacing = OpenCardUi.defaultSpacing;
         if (this.$selectedIndex.getIntValue() > J4.s_2.h0(this.$items)) {
            this.$selectedIndex.setIntValue(J4.s_2.h0(this.$items));
         }
      }

      return I4.B_2.a;
   }
}
