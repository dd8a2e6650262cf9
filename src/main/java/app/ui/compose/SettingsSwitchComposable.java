/*
 * Draws one settings control whose click callback acts on targetState and which is disabled while
 * loadingState is true. The variant picks between two call sites. They differ in the remembered
 * action (StateToggleAction2 or StateResetLambda), their group keys, their trace labels and the
 * content lambda passed on to W0_2.k. The action is remembered without keys, so it is built on the
 * first composition at this slot and reused on every later one, keeping the targetState captured
 * then.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.screens.ComposableSingletonsSearch;
import app.screens.SettingsScreens;
import app.screens.StateResetLambda;

public final class SettingsSwitchComposable implements kotlin.jvm.functions.Function2 {
   public final int variant;
   public final MutableState loadingState;
   public final MutableState targetState;

   public SettingsSwitchComposable(MutableState loadingState, MutableState targetState, int variant) {
      this.variant = variant;
      this.loadingState = loadingState;
      this.targetState = targetState;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      MutableState targetState = this.targetState;
      State loadingState = this.loadingState;
      kotlin.jvm.functions.Function0 onClick;
      switch (this.variant) {
         case 0: {
            int changed = ((Number)changedArg).intValue();
            // The body is skipped only when the low two changed bits equal 2 and the composer
            // allows skipping; skipToGroupEnd then keeps the content emitted before.
            if ((changed & 3) != 2 || !((Composer)composerArg).getSkipping()) {
               // Trace events are emitted only while a trace is recording, and each start is
               // matched by the end call below.
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(1762611900, changed, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:370)");
               }

               boolean loading = (Boolean)loadingState.getValue();
               boolean enabled;
               if (!loading) {
                  enabled = true;
               } else {
                  enabled = false;
               }

               ((Composer)composerArg).startReplaceGroup(282292114);
               // Reading rememberedValue inside the replace group and storing a new action only
               // when the slot is empty gives remember behaviour. startReplaceGroup and
               // endReplaceGroup must stay paired, or the slot table goes out of step.
               Object remembered = ((Composer)composerArg).rememberedValue();
               if (remembered == Composer.Companion.getEmpty()) {
                  StateToggleAction2 toggleAction = new StateToggleAction2(targetState, 17);
                  ((Composer)composerArg).updateRememberedValue(toggleAction);
                  remembered = toggleAction;
               }

               onClick = (kotlin.jvm.functions.Function0)remembered;
               ((Composer)composerArg).endReplaceGroup();
               // The call receives the remembered action, so clicks reach the same instance across
               // recompositions while enabled is recomputed on each pass.
               app.animation.W0_2.k(onClick, null, enabled, null, null, null, ComposableLambdaCache.headerContent, (Composer)composerArg, 805306374, 506);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               ((Composer)composerArg).skipToGroupEnd();
            }
            break;
         }
         default: {
            int changed = ((Number)changedArg).intValue();
            if ((changed & 3) != 2 || !((Composer)composerArg).getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-2119379890, changed, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:750)");
               }

               androidx.compose.foundation.shape.RoundedCornerShape shape = SettingsScreens.shape;
               boolean loading = (Boolean)loadingState.getValue();
               boolean enabled;
               if (!loading) {
                  enabled = true;
               } else {
                  enabled = false;
               }

               ((Composer)composerArg).startReplaceGroup(2035055931);
               Object remembered = ((Composer)composerArg).rememberedValue();
               // The same remember pattern builds a StateResetLambda instead, under a different
               // group key.
               if (remembered == Composer.Companion.getEmpty()) {
                  StateResetLambda resetAction = new StateResetLambda(targetState, 22);
                  ((Composer)composerArg).updateRememberedValue(resetAction);
                  remembered = resetAction;
               }

               onClick = (kotlin.jvm.functions.Function0)remembered;
               ((Composer)composerArg).endReplaceGroup();
               app.animation.W0_2.k(onClick, null, enabled, null, null, null, ComposableSingletonsSearch.switchContent, (Composer)composerArg, 805306374, 506);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               ((Composer)composerArg).skipToGroupEnd();
            }
         }
      }

      return unit;
   }
}
