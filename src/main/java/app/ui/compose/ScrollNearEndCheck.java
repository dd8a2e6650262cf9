/*
 * Tells whether a lazy grid's last visible item is close to the end, by comparing its index with
 * the total item count minus 8. It reads the grid's current layout info on every call and returns
 * a boxed Boolean. The variant field selects a switch case, but all three cases run the same test.
 */
package app.ui.compose;

import java.util.List;

public final class ScrollNearEndCheck implements kotlin.jvm.functions.Function0 {
   public final int variant;
   public final androidx.compose.foundation.lazy.grid.LazyGridState listState;

   public ScrollNearEndCheck(androidx.compose.foundation.lazy.grid.LazyGridState listState, int variant) {
      this.variant = variant;
      this.listState = listState;
   }

   // True once the last visible item is within 8 items of the end of a non-empty list.
   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0: {
            androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo layoutInfo = this.listState.getLayoutInfo();
            boolean nearEnd = false;
            // An empty grid reports false, whatever is visible.
            if (layoutInfo.getTotalItemsCount() != 0) {
               androidx.compose.foundation.lazy.grid.LazyGridItemInfo lastVisible = (androidx.compose.foundation.lazy.grid.LazyGridItemInfo) kotlin.collections.CollectionsKt.lastOrNull((List)layoutInfo.getVisibleItemsInfo());
               int lastIndex;
               if (lastVisible != null) {
                  lastIndex = lastVisible.getIndex();
               } else {
                  lastIndex = 0;
               }

               // Example: with 50 items, a last visible index of 42 gives 42 >= 42, which is true,
               // while index 41 gives false. With 5 items the bound is -3, so any visible index
               // counts as near the end.
               if (lastIndex >= layoutInfo.getTotalItemsCount() - 8) {
                  nearEnd = true;
               }
            }

            return nearEnd;
         }
         case 1: {
            androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo layoutInfo = this.listState.getLayoutInfo();
            boolean nearEnd = false;
            if (layoutInfo.getTotalItemsCount() != 0) {
               androidx.compose.foundation.lazy.grid.LazyGridItemInfo lastVisible = (androidx.compose.foundation.lazy.grid.LazyGridItemInfo) kotlin.collections.CollectionsKt.lastOrNull((List)layoutInfo.getVisibleItemsInfo());
               int lastIndex;
               if (lastVisible != null) {
                  lastIndex = lastVisible.getIndex();
               } else {
                  lastIndex = 0;
               }

               if (lastIndex >= layoutInfo.getTotalItemsCount() - 8) {
                  nearEnd = true;
               }
            }

            return nearEnd;
         }
         default: {
            androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo layoutInfo = this.listState.getLayoutInfo();
            boolean nearEnd = false;
            if (layoutInfo.getTotalItemsCount() != 0) {
               androidx.compose.foundation.lazy.grid.LazyGridItemInfo lastVisible = (androidx.compose.foundation.lazy.grid.LazyGridItemInfo) kotlin.collections.CollectionsKt.lastOrNull((List)layoutInfo.getVisibleItemsInfo());
               int lastIndex;
               if (lastVisible != null) {
                  lastIndex = lastVisible.getIndex();
               } else {
                  lastIndex = 0;
               }

               if (lastIndex >= layoutInfo.getTotalItemsCount() - 8) {
                  nearEnd = true;
               }
            }

            return nearEnd;
         }
      }
   }
}
