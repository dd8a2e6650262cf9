package app.ui.compose;

import androidx.compose.runtime.MutableState;

import app.screens.MainTabsScreenKt;

public final class DismissThenRunAction implements V4.a_2 {
   public final int variant;
   public final V4.a_2 action;
   public final MutableState visibleState;

   public DismissThenRunAction(V4.a_2 action, MutableState visibleState, int variant) {
      this.variant = variant;
      this.action = action;
      this.visibleState = visibleState;
   }

   @Override
   public final Object invoke() {
      I4.B_2 unit = I4.B_2.a;
      V4.a_2 action = this.action;
      MutableState visibleState = this.visibleState;
      // Every variant hides first, then runs the action, so the action already sees visibleState
      // as false. The variants differ in nothing else, and the order must not be swapped.
      switch (this.variant) {
         case 0:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 1:
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 2:
            T0.O_2 labelStyle = MainTabsScreenKt.labelTextStyle;
            visibleState.setValue(false);
            action.invoke();
            return unit;
         case 3:
            T0.O_2 tabLabelStyle = MainTabsScreenKt.labelTextStyle;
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
