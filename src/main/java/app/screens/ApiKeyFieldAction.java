/*
 * Submit action for a text field tied to a Profile, where the constructor used fixes the branch.
 * The first constructor sets classId 0, which passes the profile's id to onSubmit and then sets
 * the text state to null. The second sets classId 1, which trims the current text and submits it
 * only when it is not blank and differs from the profile's name.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import app.home.Profile;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ApiKeyFieldAction implements Function0 {
   // 0 submits the profile id and clears the text, 1 submits the trimmed text if it changed
   public final int $classId;
   public final Function1 $onSubmit;
   public final Profile $stateHolder;
   public final MutableState $textState;

   public ApiKeyFieldAction(Function1 onSubmit, Profile stateHolder, MutableState textState) {
      this.$classId = 0;
      this.$onSubmit = onSubmit;
      this.$stateHolder = stateHolder;
      this.$textState = textState;
   }

   public ApiKeyFieldAction(Profile stateHolder, Function1 onSubmit, MutableState textState) {
      this.$classId = 1;
      this.$stateHolder = stateHolder;
      this.$onSubmit = onSubmit;
      this.$textState = textState;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      Function1 onSubmit = this.$onSubmit;
      Profile stateHolder = this.$stateHolder;
      MutableState textState = this.$textState;
      switch(this.$classId) {
      case 0: {
         onSubmit.invoke(stateHolder.getId());
         // R8 touched ProfileScreens.cachedLambda20 here (class initialisation only); that field
         // is not in this build.
         textState.setValue(null);
         return unit;
      }
      default: {
         // The state must hold a String for this cast. For example, "  Kids " trims to "Kids",
         // which is submitted unless getName() already returns "Kids". An all-space entry trims to
         // empty and is dropped by the blank check.
         String trimmed = StringsKt.trim((String)textState.getValue()).toString();
         if (!StringsKt.isBlank(trimmed) && !trimmed.equals(stateHolder.getName())) {
            onSubmit.invoke(trimmed);
         }

         return unit;
      }
      }
   }
}
