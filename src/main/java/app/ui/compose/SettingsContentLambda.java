/*
 * Draws the official add-on settings block of the mobile settings screen: a toggle row for the
 * official add-on, a spacer, then the third-party add-on section. The constructor captures the
 * label, pro flag, click handler and four state holders, and invoke reads those states on every
 * composition. Two callbacks are kept in the composer's remembered slots, so the same instances
 * are handed to the child composables across recompositions.
 */
package app.ui.compose;

import app.animation.k2_2;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

import app.home.SettingsState;
import app.screens.SettingsSections;
import app.ui2.StateSetterLambda;

/**
 * Composable content of the mobile official add-on settings block (index 0). The TV account
 * section (index 1) of the same R8 group is app/screens/AccountSectionContent.java.
 */
public final class SettingsContentLambda implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final String label;
    public final boolean isPro;
    public final kotlin.jvm.functions.Function0 handler;
    /**
     * Holds the State of SettingsState; its current value is read on each composition to get the
     * official add-on flag.
     */
    public final Object name;
    /**
     * For index 0 these three are MutableStates. For index 1, sheetState is the androidx.compose.ui.focus.FocusRequester, valueState
     * the email String and contentState the go-pro callback.
     */
    public final Object sheetState;
    public final Object valueState;
    public final Object contentState;

    public SettingsContentLambda(String label, boolean isPro, kotlin.jvm.functions.Function0 handler, State settingsState, MutableState sheetState, MutableState valueState, MutableState contentState) {
        // This constructor always sets index 0, and invoke handles only case 0, so every instance
        // it builds takes that branch.
        this.index = 0;
        this.label = label;
        this.isPro = isPro;
        this.handler = handler;
        this.name = settingsState;
        this.sheetState = sheetState;
        this.valueState = valueState;
        this.contentState = contentState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object contentRef = this.contentState;
        Object nameRef = this.name;
        Object sheetRef = this.sheetState;
        Object valueRef = this.valueState;
        i0.p_2 modifierCompanion = androidx.compose.ui.Modifier.Companion;
        switch (this.index) {
            case 0:
                Composer composer = (Composer) composerArg;
                Number number = (Number) changedArg;
                int intValue = number.intValue();
                // Standard Compose skipping: when the low two bits of the changed mask equal 2 and
                // the composer reports it may skip, the group is skipped and its earlier output
                // kept; in every other case the body runs.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-109005384, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:668)");
                    }

                    androidx.compose.foundation.shape.RoundedCornerShape cardColors = MobileSettingsKt.cardShape;

                    // Reading the State here subscribes this composition scope, so a new
                    // SettingsState value causes this block to recompose.
                    Object value = ((State) nameRef).getValue();
                    SettingsState settingsState = (SettingsState) value;
                    boolean officialAddonEnabled = settingsState.officialAddons.enabled;

                    // The replace group brackets one remembered slot; startReplaceGroup and
                    // endReplaceGroup must stay paired, or later slots are read out of step.
                    composer.startReplaceGroup(-376551821);

                    Object rememberedToggle = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion;

                    // An empty slot means this is the first composition at this point: the
                    // callback is built once with argument 4 and stored, and later passes get that
                    // same instance back.
                    if (rememberedToggle == companion.getEmpty()) {

                        rememberedToggle = new SettingsToggleCallback(4);
                        composer.updateRememberedValue(rememberedToggle);
                    }

                    kotlin.jvm.functions.Function1 toggleCallback = (kotlin.jvm.functions.Function1) rememberedToggle;
                    composer.endReplaceGroup();

                    SettingsSections.settingsToggleRow("Official Add-On (Recommended)", officialAddonEnabled, toggleCallback, null, false, composer, 3462, 16);

                    androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, 16), composer, 6);

                    composer.startReplaceGroup(-376532459);

                    Object rememberedSetter = composer.rememberedValue();

                    // Because it is built only while the slot is empty, the setter stays bound to
                    // the sheetState object seen on that first composition.
                    if (rememberedSetter == companion.getEmpty()) {

                        rememberedSetter = new StateSetterLambda((MutableState) sheetRef, 6);
                        composer.updateRememberedValue(rememberedSetter);
                    }

                    kotlin.jvm.functions.Function1 setterCallback = (kotlin.jvm.functions.Function1) rememberedSetter;
                    composer.endReplaceGroup();

                    String labelText = this.label;
                    boolean pro = this.isPro;
                    kotlin.jvm.functions.Function0 callback = this.handler;

                    // Unboxing reads: valueState must hold a non-null Boolean, and contentState a
                    // Number, or these lines throw.
                    boolean booleanValue = (Boolean) ((MutableState) valueRef).getValue();

                    int selectedValue = ((Number) ((MutableState) contentRef).getValue()).intValue();
                    SettingsSections.thirdPartyAddonSettingsSection(labelText, pro, callback, setterCallback, booleanValue, selectedValue, composer, 27648, 0);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
        }
        return unit;
    }
}
