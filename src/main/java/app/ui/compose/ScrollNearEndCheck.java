package app.ui.compose;

import java.util.List;

public final class ScrollNearEndCheck implements V4.a_2 {
   public final int variant;
   public final E.E_2 listState;

   public ScrollNearEndCheck(E.E_2 listState, int variant) {
      this.variant = variant;
      this.listState = listState;
   }

   // True once the last visible item is within 8 items of the end of a non-empty list.
   @Override
   public final Object invoke() {
      // All three variants run the same check.
      switch (this.variant) {
         case 0: {
            E.s_2 layoutInfo = this.listState.g();
            boolean nearEnd = false;
            // An empty list is never near its end.
            if (layoutInfo.p != 0) {
               E.t_2 lastVisible = (E.t_2) J4.r_2.X0((List)layoutInfo.m);
               int lastIndex;
               if (lastVisible != null) {
                  lastIndex = lastVisible.a;
               } else {
                  // With nothing visible, the last index counts as 0. A list of 8 or fewer items
                  // then still reports true.
                  lastIndex = 0;
               }

               // For example, with 20 items, last visible index 12 gives true (12 >= 12) and index
               // 11 gives false.
               if (lastIndex >= layoutInfo.p - 8) {
                  nearEnd = true;
               }
            }

            return nearEnd;
         }
         case 1: {
            E.s_2 layoutInfo = this.listState.g();
            boolean nearEnd = false;
            if (layoutInfo.p != 0) {
               E.t_2 lastVisible = (E.t_2) J4.r_2.X0((List)layoutInfo.m);
               int lastIndex;
               if (lastVisible != null) {
                  lastIndex = lastVisible.a;
               } else {
                  lastIndex = 0;
               }

               if (lastIndex >= layoutInfo.p - 8) {
                  nearEnd = true;
               }
            }

            return nearEnd;
         }
         default: {
            E.s_2 layoutInfo = this.listState.g();
            boolean nearEnd = false;
            if (layoutInfo.p != 0) {
               E.t_2 lastVisible = (E.t_2) J4.r_2.X0((List)layoutInfo.m);
               int lastIndex;
               if (lastVisible != null) {
                  lastIndex = lastVisible.a;
               } else {
                  lastIndex = 0;
               }

               if (lastIndex >= layoutInfo.p - 8) {
                  nearEnd = true;
               }
            }

            return nearEnd;
         }
      }
   }
}
