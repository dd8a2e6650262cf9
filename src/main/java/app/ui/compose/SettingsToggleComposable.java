/*
 * Draws one settings control that is disabled while loadingState is true. Its click runs a
 * SettingsClickAction built from the status, loading and progress states, a coroutine scope and a
 * setting key. Variant 0 builds the action with 0 as its first argument and uses
 * ComposableLambdaCache.placeholderContent. Any other variant passes 4, passes progressState as a
 * MutableIntState and uses ComposableSingletonsSearch.toggleContent. The action is remembered
 * keyed on the scope instance and the setting key, so it is rebuilt whenever either one changes
 * and reused otherwise.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.screens.ComposableSingletonsSearch;
import app.screens.SettingsScreens;

public final class SettingsToggleComposable implements kotlin.jvm.functions.Function2 {
   public final int variant;
   public final kotlinx.coroutines.CoroutineScope scope;
   public final String settingKey;
   public final MutableState loadingState;
   public final MutableState statusState;
   public final MutableState progressState;

   /**
    * Parameters arrive as variant, loading, status, progress, scope, key, which differs from the
    * field order. Callers must keep this order, since the three states share one type and a mix-up
    * would still compile.
    */
   public SettingsToggleComposable(int variant, MutableState loadingState, MutableState statusState, MutableState progressState, kotlinx.coroutines.CoroutineScope scope, String settingKey) {
      this.variant = variant;
      this.scope = scope;
      this.settingKey = settingKey;
      this.loadingState = loadingState;
      this.statusState = statusState;
      this.progressState = progressState;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      kotlinx.coroutines.CoroutineScope scope = this.scope;
      State loadingState = this.loadingState;
      String settingKey;
      switch (this.variant) {
         case 0: {
            int changed = ((Number)changedArg).intValue();
            // Skips the body only when the low two changed bits equal 2 and the composer allows
            // skipping, which leaves the earlier output in place.
            if ((changed & 3) != 2 || !((Composer)composerArg).getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(227215230, changed, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:335)");
               }

               boolean loading = (Boolean)loadingState.getValue();
               boolean enabled;
               if (!loading) {
                  enabled = true;
               } else {
                  enabled = false;
               }

               ((Composer)composerArg).startReplaceGroup(282235469);
               boolean changedInstance = ((Composer)composerArg).changedInstance(scope);
               settingKey = this.settingKey;
               // The non-short-circuit | makes both changed checks run on every composition. With
               // || a changed scope would skip the key check and shift the slots that Compose
               // reads next.
               boolean invalid = changedInstance | ((Composer)composerArg).changed(settingKey);
               Object remembered = ((Composer)composerArg).rememberedValue();
               // Example: the same scope with a new settingKey makes invalid true, so a fresh
               // action capturing the new key replaces the stored one, while the same scope and
               // key reuse the old action.
               if (invalid || remembered == Composer.Companion.getEmpty()) {
                  MutableState status = this.statusState;
                  MutableState loadingRef = this.loadingState;
                  kotlinx.coroutines.CoroutineScope launchScope = this.scope;
                  MutableState progress = this.progressState;
                  SettingsClickAction clickAction = new SettingsClickAction(0, status, loadingRef, progress, launchScope, settingKey);
                  ((Composer)composerArg).updateRememberedValue(clickAction);
                  remembered = clickAction;
               }

               kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0)remembered;
               ((Composer)composerArg).endReplaceGroup();
               // enabled is recomputed on every pass from loadingState, while the click callback
               // stays the remembered instance.
               app.animation.W0_2.k(onClick, null, enabled, null, null, null, ComposableLambdaCache.placeholderContent, (Composer)composerArg, 805306368, 506);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               ((Composer)composerArg).skipToGroupEnd();
            }

            return unit;
         }
         default: {
            int changed = ((Number)changedArg).intValue();
            if ((changed & 3) != 2 || !((Composer)composerArg).getSkipping()) {
               // Tracing calls run only while a trace is recording and are paired with
               // traceEventEnd below.
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-343304816, changed, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:730)");
               }

               androidx.compose.foundation.shape.RoundedCornerShape shape = SettingsScreens.shape;
               boolean loading = (Boolean)loadingState.getValue();
               boolean enabled;
               if (!loading) {
                  enabled = true;
               } else {
                  enabled = false;
               }

               ((Composer)composerArg).startReplaceGroup(2035021786);
               MutableIntState progress;
               boolean changedInstance = ((Composer)composerArg).changedInstance(scope);
               settingKey = this.settingKey;
               boolean invalid = changedInstance | ((Composer)composerArg).changed(settingKey);
               Object remembered = ((Composer)composerArg).rememberedValue();
               if (invalid || remembered == Composer.Companion.getEmpty()) {
                  MutableState status = this.statusState;
                  MutableState loadingRef = this.loadingState;
                  kotlinx.coroutines.CoroutineScope launchScope = this.scope;
                  // For non-zero variants progressState must really be a MutableIntState, or this
                  // cast throws ClassCastException. The cast runs only while the action is being
                  // rebuilt.
                  progress = (MutableIntState)this.progressState;
                  SettingsClickAction clickAction = new SettingsClickAction(4, status, loadingRef, progress, launchScope, settingKey);
                  ((Composer)composerArg).updateRememberedValue(clickAction);
                  remembered = clickAction;
               }

               kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0)remembered;
               ((Composer)composerArg).endReplaceGroup();
               app.animation.W0_2.k(onClick, null, enabled, null, null, null, ComposableSingletonsSearch.toggleContent, (Composer)composerArg, 805306368, 506);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               ((Composer)composerArg).skipToGroupEnd();
            }

            return unit;
         }
      }
   }
}
