/*
 * Click callback that first sets a visibility state to false and then runs a supplied action,
 * returning Unit. The variant given at construction selects a switch case. Every case, the default
 * included, performs the same two steps in the same order.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;


public final class DismissThenRunAction implements kotlin.jvm.functions.Function0 {
   public final int variant;
   public final kotlin.jvm.functions.Function0 action;
   public final MutableState visibleState;

   /**
    * Arguments come in the order action, state, variant, which differs from the field order.
    */
   public DismissThenRunAction(kotlin.jvm.functions.Function0 action, MutableState visibleState, int variant) {
      this.variant = variant;
      this.action = action;
      this.visibleState = visibleState;
   }

   @Override
   public final Object invoke() {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      kotlin.jvm.functions.Function0 action = this.action;
      MutableState visibleState = this.visibleState;
      switch (this.variant) {
         case 0:
            // Hiding first means the state is already false while action runs. An action that
            // reads visibleState sees the closed value, and any value the action sets is not
            // overwritten afterwards.
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 1:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 2:
            // R8 touched MainTabsScreenKt.labelTextStyle here (class initialisation only); not in this build.
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 3:
            // R8 touched MainTabsScreenKt.labelTextStyle here (class initialisation only); not in this build.
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 4:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 5:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 6:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 7:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 8:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         default:
            visibleState.setValue(false);
            action.invoke();
            return unit;
      }
   }
}
