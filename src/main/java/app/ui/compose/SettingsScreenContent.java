/*
 * Serves as the composable body of a settings card. It reads three AuthState values, builds nine
 * callbacks and passes them, with the captured flag, to SettingsSections.SettingsSection. Six
 * toggle actions, each over one MutableState, are remembered once inside a single replace group.
 * Three dialog actions also capture the Context; each has its own group and is rebuilt when the
 * Context instance changes. All state lives in the MutableState and MutableIntState objects passed
 * in, so the callbacks act on state the caller also holds.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.compose.helpers.ComposeHelpers;
import app.screens.AuthState;
import app.screens.SettingsSections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenContent implements Function2 {
    /**
     * $accountState, $qualityState and $subtitleState must hold AuthState values, because they are
     * cast on every pass. Each of them also feeds one dialog action.
     */
    public final MutableState $accountState;
    public final MutableIntState $bitrateState;
    public final MutableState $cacheState;
    public final Context $context;
    /**
     * Each MutableIntState is paired with one MutableState in a dialog action: font size with
     * account, bitrate with quality, and delay with subtitle.
     */
    public final MutableIntState $delayState;
    public final MutableIntState $fontSizeState;
    public final MutableState $languageState;
    public final MutableState $notifyState;
    public final MutableState $playbackState;
    public final MutableState $qualityState;
    public final MutableState $sizeState;
    public final MutableState $sortState;
    public final MutableState $subtitleState;
    public final boolean $useBellebex;

    /**
     * The arguments map to fields in this order: account, quality, subtitle, language, playback,
     * size, cache, notify, sort, then font size, bitrate and delay.
     */
    public SettingsScreenContent(boolean z, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableIntState mutableIntState, MutableIntState mutableIntState2, MutableIntState mutableIntState3) {
        this.$useBellebex = z;
        this.$context = context;
        this.$accountState = mutableState;
        this.$qualityState = mutableState2;
        this.$subtitleState = mutableState3;
        this.$languageState = mutableState4;
        this.$playbackState = mutableState5;
        this.$sizeState = mutableState6;
        this.$cacheState = mutableState7;
        this.$notifyState = mutableState8;
        this.$sortState = mutableState9;
        this.$fontSizeState = mutableIntState;
        this.$bitrateState = mutableIntState2;
        this.$delayState = mutableIntState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits equal 2 and the composer may skip, nothing below runs and every
        // remembered callback stays as it was. For example, flags 2 while skipping is skipped, but
        // flags 3 always runs.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1612391259, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:744)");
            }
            androidx.compose.foundation.shape.RoundedCornerShape cardShape = SettingsDefaults.cardShape;
            // Reading these states during composition subscribes this scope, so a change to any of
            // the three recomposes this body and passes the new values down.
            AuthState accountValue = (AuthState) this.$accountState.getValue();
            AuthState qualityValue = (AuthState) this.$qualityState.getValue();
            AuthState subtitleValue = (AuthState) this.$subtitleState.getValue();

            // Toggle callbacks never depend on changing inputs, so they are remembered once.
            composer.startReplaceGroup(-376451402);
            // Empty marks the first composition. The toggle is created then and stored, so later
            // passes get back the same instance.
            Object rememberedValue = composer.rememberedValue();
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new StateToggleAction2(this.$languageState, 11);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 languageToggle = (Function0) rememberedValue;
            // Each later toggle is looked up under its own key and follows the same
            // create-if-empty pattern. Remembered slots are matched by position, so the order of
            // these lookups must stay fixed.
            Object rememberedValue2 = ComposeHelpers.rememberedValueInGroup(composer, -376448778);
            if (rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new StateToggleAction2(this.$playbackState, 12);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function0 playbackToggle = (Function0) rememberedValue2;
            Object rememberedValue3 = ComposeHelpers.rememberedValueInGroup(composer, -376446088);
            if (rememberedValue3 == Composer.Companion.getEmpty()) {
                rememberedValue3 = new StateToggleAction2(this.$sizeState, 13);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 sizeToggle = (Function0) rememberedValue3;
            Object rememberedValue4 = ComposeHelpers.rememberedValueInGroup(composer, -376443580);
            if (rememberedValue4 == Composer.Companion.getEmpty()) {
                rememberedValue4 = new StateToggleAction2(this.$cacheState, 14);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function0 cacheToggle = (Function0) rememberedValue4;
            Object rememberedValue5 = ComposeHelpers.rememberedValueInGroup(composer, -376440700);
            if (rememberedValue5 == Composer.Companion.getEmpty()) {
                rememberedValue5 = new StateToggleAction2(this.$notifyState, 15);
                composer.updateRememberedValue(rememberedValue5);
            }
            Function0 notifyToggle = (Function0) rememberedValue5;
            Object rememberedValue6 = ComposeHelpers.rememberedValueInGroup(composer, -376437754);
            if (rememberedValue6 == Composer.Companion.getEmpty()) {
                rememberedValue6 = new StateToggleAction2(this.$sortState, 16);
                composer.updateRememberedValue(rememberedValue6);
            }
            Function0 sortToggle = (Function0) rememberedValue6;
            composer.endReplaceGroup();

            // Dialog callbacks capture the context and are recreated when it changes.
            composer.startReplaceGroup(-376434686);
            // changedInstance compares the Context with the instance seen on the last pass. A
            // different Context forces a new dialog action.
            boolean changedInstance = composer.changedInstance(this.$context);
            Object rememberedValue7 = composer.rememberedValue();
            // The action is rebuilt when the Context changed or nothing is stored yet. A plain
            // recomposition with the same Context reuses the stored action.
            if (changedInstance || rememberedValue7 == Composer.Companion.getEmpty()) {
                // The trailing 0, 1 and 2 tell the three dialog actions apart. Each one is built
                // with its own MutableState and MutableIntState.
                rememberedValue7 = new ShowDialogAction(this.$context, this.$accountState, this.$fontSizeState, 0);
                composer.updateRememberedValue(rememberedValue7);
            }
            Function0 accountDialog = (Function0) rememberedValue7;
            composer.endReplaceGroup();
            // Each dialog has its own replace group, so its changedInstance check and remembered
            // slot do not depend on the others.
            composer.startReplaceGroup(-376424798);
            boolean changedInstance2 = composer.changedInstance(this.$context);
            Object rememberedValue8 = composer.rememberedValue();
            if (changedInstance2 || rememberedValue8 == Composer.Companion.getEmpty()) {
                rememberedValue8 = new ShowDialogAction(this.$context, this.$qualityState, this.$bitrateState, 1);
                composer.updateRememberedValue(rememberedValue8);
            }
            Function0 qualityDialog = (Function0) rememberedValue8;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-376414840);
            boolean changedInstance3 = composer.changedInstance(this.$context);
            Object rememberedValue9 = composer.rememberedValue();
            if (changedInstance3 || rememberedValue9 == Composer.Companion.getEmpty()) {
                rememberedValue9 = new ShowDialogAction(this.$context, this.$subtitleState, this.$delayState, 2);
                composer.updateRememberedValue(rememberedValue9);
            }
            Function0 subtitleDialog = (Function0) rememberedValue9;
            composer.endReplaceGroup();
            // The nine callbacks go down together with the three values read above. Because the
            // callbacks are remembered, they keep the same identity across passes unless the
            // Context changes.
            SettingsSections.SettingsSection(this.$useBellebex, accountValue, qualityValue, subtitleValue, languageToggle, playbackToggle, sizeToggle, cacheToggle, notifyToggle, sortToggle, accountDialog, qualityDialog, subtitleDialog, composer, 920346624, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
