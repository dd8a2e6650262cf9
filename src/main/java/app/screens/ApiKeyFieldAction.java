package app.screens;

import androidx.compose.runtime.MutableState;

import app.home.Profile;

public final class ApiKeyFieldAction implements V4.a_2 {
   // 0 submits the profile id and clears the text, 1 submits the trimmed text if it changed
   public final int $classId;
   public final V4.c_2 $onSubmit;
   public final Profile $stateHolder;
   public final MutableState $textState;

   /**
    * This argument order selects mode 0. The other constructor, with the first two parameters
    * swapped, selects mode 1.
    */
   public ApiKeyFieldAction(V4.c_2 onSubmit, Profile stateHolder, MutableState textState) {
      this.$classId = 0;
      this.$onSubmit = onSubmit;
      this.$stateHolder = stateHolder;
      this.$textState = textState;
   }

   public ApiKeyFieldAction(Profile stateHolder, V4.c_2 onSubmit, MutableState textState) {
      this.$classId = 1;
      this.$stateHolder = stateHolder;
      this.$onSubmit = onSubmit;
      this.$textState = textState;
   }

   @Override
   public final Object invoke() {
      I4.B_2 unit = I4.B_2.a;
      V4.c_2 onSubmit = this.$onSubmit;
      Profile stateHolder = this.$stateHolder;
      MutableState textState = this.$textState;
      switch(this.$classId) {
      case 0: {
         // The profile id is submitted before the text state is reset to null.
         onSubmit.invoke(stateHolder.id);
         I4.q_2 cached = ProfileScreens.cachedLambda20;
         textState.setValue(null);
         return unit;
      }
      default: {
         // Text that still equals the current name after trimming is never submitted, so saving
         // unchanged input does nothing.
         String trimmed = e5.q_2.q1((String)textState.getValue()).toString();
         if (!e5.q_2.R0(trimmed) && !trimmed.equals(stateHolder.name)) {
            onSubmit.invoke(trimmed);
         }

         return unit;
      }
      }
   }
}
