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
 * Composable content shared by the mobile official add-on settings block (index 0)
 * and the TV account section (index 1).
 */
public final class SettingsContentLambda implements kotlin.jvm.functions.Function2 {

    /**
     * Set only by the constructors: 0 by the State/MutableState one, 1 by the String/callback one.
     * invoke casts name, sheetState, valueState and contentState by this value, so each index must
     * stay paired with its constructor.
     */
    public final int index;
    public final String label;
    public final boolean isPro;
    public final kotlin.jvm.functions.Function0 handler;
    /**
     * Holds a State of SettingsState for index 0 and the account name String for index 1.
     */
    public final Object name;
    /**
     * For index 0 these three are MutableStates. For index 1, sheetState is the androidx.compose.ui.focus.FocusRequester, valueState
     * the email String and contentState the go-pro callback.
     */
    public final Object sheetState;
    public final Object valueState;
    public final Object contentState;

    /**
     * Index 0: settingsState must hold a SettingsState, valueState a non-null Boolean and
     * contentState a Number. Otherwise invoke fails on the cast or on unboxing.
     */
    public SettingsContentLambda(String label, boolean isPro, kotlin.jvm.functions.Function0 handler, State settingsState, MutableState sheetState, MutableState valueState, MutableState contentState) {
        this.index = 0;
        this.label = label;
        this.isPro = isPro;
        this.handler = handler;
        this.name = settingsState;
        this.sheetState = sheetState;
        this.valueState = valueState;
        this.contentState = contentState;
    }

    /**
     * Index 1: name and sharedState go to the pro profile row when isPro is true. onGoPro and
     * sharedState go to GoProButton when it is false.
     */
    public SettingsContentLambda(boolean isPro, String label, String name, kotlin.jvm.functions.Function0 handler, androidx.compose.ui.focus.FocusRequester sharedState, String email, kotlin.jvm.functions.Function0 onGoPro) {
        this.index = 1;
        this.isPro = isPro;
        this.label = label;
        this.name = name;
        this.handler = handler;
        this.sheetState = sharedState;
        this.valueState = email;
        this.contentState = onGoPro;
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
                // Compose change flags: the low two bits equal to 2 mean no parameter changed. The
                // body is skipped only then, and only while the composer is skipping.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {

                    // Trace start and end sit behind the same check, so they stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-109005384, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:668)");
                    }

                    androidx.compose.foundation.shape.RoundedCornerShape cardColors = MobileSettingsKt.cardShape;

                    // Reading the State during composition makes this body recompose when the
                    // settings value changes.
                    Object value = ((State) nameRef).getValue();
                    SettingsState settingsState = (SettingsState) value;
                    boolean officialAddonEnabled = settingsState.officialAddons.enabled;

                    composer.startReplaceGroup(-376551821);

                    // On first composition the slot holds the empty marker, so a new callback is
                    // stored. Later compositions get the stored instance back, so the toggle row
                    // always receives the same object.
                    Object rememberedToggle = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion;

                    if (rememberedToggle == companion.getEmpty()) {

                        rememberedToggle = new SettingsToggleCallback(4);
                        composer.updateRememberedValue(rememberedToggle);
                    }

                    kotlin.jvm.functions.Function1 toggleCallback = (kotlin.jvm.functions.Function1) rememberedToggle;
                    composer.endReplaceGroup();

                    SettingsSections.settingsToggleRow("Official Add-On (Recommended)", officialAddonEnabled, toggleCallback, null, false, composer, 3462, 16);

                    androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, 16), composer, 6);

                    // A separate replace group keeps the setter's slot apart from the toggle
                    // callback's slot above.
                    composer.startReplaceGroup(-376532459);

                    Object rememberedSetter = composer.rememberedValue();

                    if (rememberedSetter == companion.getEmpty()) {

                        // Bound to the sheet state present at first composition. Because the
                        // remembered setter is reused, a different MutableState passed later is
                        // never picked up.
                        rememberedSetter = new StateSetterLambda((MutableState) sheetRef, 6);
                        composer.updateRememberedValue(rememberedSetter);
                    }

                    kotlin.jvm.functions.Function1 setterCallback = (kotlin.jvm.functions.Function1) rememberedSetter;
                    composer.endReplaceGroup();

                    String labelText = this.label;
                    boolean pro = this.isPro;
                    kotlin.jvm.functions.Function0 callback = this.handler;

                    boolean booleanValue = (Boolean) ((MutableState) valueRef).getValue();

                    // contentState may hold any Number. intValue truncates, so 2.7 becomes 2.
                    int selectedValue = ((Number) ((MutableState) contentRef).getValue()).intValue();
                    SettingsSections.thirdPartyAddonSettingsSection(labelText, pro, callback, setterCallback, booleanValue, selectedValue, composer, 27648, 0);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }

                return unit;
            default:
                Composer composer2 = (Composer) composerArg;
                number = (Number) changedArg;
                int intValue2 = number.intValue();
                // Same skip rule as index 0.
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(529466469, intValue2, -1, "com.ralvonia.tv.screens.AccountSection.<anonymous> (SettingsSections.kt:292)");
                    }

                    float padding = 16;
                    androidx.compose.ui.Modifier paddedModifier = B.f_2.B(modifierCompanion, padding);
                    androidx.compose.ui.layout.MeasurePolicy columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer2, 0);

                    // Every layout node follows the same order. First capture the key hash, the
                    // locals and the materialized modifier. Then start a reusable node, creating
                    // it when inserting and reusing it otherwise. Finally apply the policy,
                    // locals, key hash, reconcile and modifier.
                    int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0));
                    CompositionLocalMap columnLocalMap = composer2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer2, paddedModifier);

                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();

                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }

                    // Each startReusableNode is matched by exactly one endNode. Nesting is column,
                    // then email row, status row and, in the free branch, a box.
                    composer2.startReusableNode();

                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }

                    Composer columnComposer = Updater_2.constructor_impl(composer2);
                    kotlin.jvm.functions.Function2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                    Updater_2.set_impl_2(columnComposer, columnPolicy, setMeasurePolicy);
                    kotlin.jvm.functions.Function2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    Updater_2.set_impl_2(columnComposer, columnLocalMap, setLocalMap);

                    Integer columnKeyHashBoxed = columnKeyHash;
                    kotlin.jvm.functions.Function2 setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                    Updater_2.init_impl_2(columnComposer, columnKeyHashBoxed, setCompositeKeyHash);

                    I0.d_2 reconcileNode = androidx.compose.ui.node.ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    Updater_2.reconcile_impl(columnComposer, reconcileNode);
                    kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                    Updater_2.set_impl_2(columnComposer, columnModifier, setModifier);

                    androidx.compose.ui.Modifier emailRowFill = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
                    androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();

                    androidx.compose.ui.layout.MeasurePolicy emailRowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composer2, 48);
                    int emailRowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0));
                    CompositionLocalMap emailRowLocalMap = composer2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier emailRowModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer2, emailRowFill);

                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }

                    composer2.startReusableNode();

                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }

                    Composer emailRowComposer = W3.a_2.i(composer2, emailRowPolicy, setMeasurePolicy, emailRowLocalMap, setLocalMap);
                    p.a_2.p(emailRowKeyHash, emailRowComposer, setCompositeKeyHash, emailRowComposer, reconcileNode);
                    Updater_2.set_impl_2(emailRowComposer, emailRowModifier, setModifier);

                    androidx.compose.ui.text.TextStyle bodyStyle = androidx.compose.material3.MaterialTheme.INSTANCE.getTypography(composer2, 0).getBodyMedium();
                    androidx.compose.ui.text.font.FontWeight labelWeight = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
                    androidx.compose.ui.text.TextStyle labelStyle = T0.O_2.a(bodyStyle, 0L, 0L, labelWeight, null, null, 0L, null, null, 0L, null, null, 16777211);
                    long labelColor = p0.u_2.f;
                    k2_2.d("Email:", null, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer2, 390, 0, 131066);

                    androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.t(modifierCompanion, 12), composer2, 6);
                    if (!(1.0F > 0.0)) {
                        androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    androidx.compose.foundation.layout.LayoutWeightElement weightedModifier = new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true);

                    androidx.compose.ui.text.TextStyle emailStyle = androidx.compose.material3.MaterialTheme.INSTANCE.getTypography(composer2, 0).getBodyMedium();
                    long emailColor = androidx.compose.ui.graphics.ColorKt.Color(4290295996L);

                    f1.k_2 textAlignment = new f1.k_2(6);

                    // valueRef is the email String from the index-1 constructor.
                    k2_2.d((String) valueRef, weightedModifier, emailColor, 0L, null, null, 0L, textAlignment, 0L, 2, false, 1, 0, null, emailStyle, composer2, 384, 24960, 109560);
                    // Closes the email row; the column stays open until the last endNode.
                    composer2.endNode();
                    androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, 10), composer2, 6);
                    androidx.compose.ui.Modifier statusRowFill = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0F);

                    androidx.compose.ui.layout.MeasurePolicy statusRowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(B.l.g, verticalAlignment, composer2, 54);
                    int statusRowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0));
                    CompositionLocalMap statusRowLocalMap = composer2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier statusRowModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer2, statusRowFill);

                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }

                    composer2.startReusableNode();

                    if (composer2.getInserting()) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }

                    Composer statusRowComposer = W3.a_2.i(composer2, statusRowPolicy, setMeasurePolicy, statusRowLocalMap, setLocalMap);
                    p.a_2.p(statusRowKeyHash, statusRowComposer, setCompositeKeyHash, statusRowComposer, reconcileNode);
                    Updater_2.set_impl_2(statusRowComposer, statusRowModifier, setModifier);

                    k2_2.d("Status:", null, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, T0.O_2.a(androidx.compose.material3.MaterialTheme.INSTANCE.getTypography(composer2, 0).getBodyMedium(), 0L, 0L, labelWeight, null, null, 0L, null, null, 0L, null, null, 16777211), composer2, 390, 0, 131066);
                    boolean statusPro = this.isPro;
                    // The label follows isPro only: true shows PRO, false shows FREE.
                    String statusText = statusPro ? "PRO" : "FREE";

                    androidx.compose.ui.text.TextStyle statusStyle = T0.O_2.a(androidx.compose.material3.MaterialTheme.INSTANCE.getTypography(composer2, 0).getBodyMedium(), 0L, 0L, labelWeight, null, null, 0L, null, null, 0L, null, null, 16777211);

                    k2_2.d(statusText, null, statusPro ? androidx.compose.ui.graphics.ColorKt.Color(4283096704L) : androidx.compose.ui.graphics.ColorKt.Color(4294944000L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, statusStyle, composer2, 0, 0, 131066);
                    composer2.endNode();
                    androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, padding), composer2, 6);

                    // sheetRef is the sharedState from the index-1 constructor; both branches get
                    // the same instance.
                    androidx.compose.ui.focus.FocusRequester sharedState = (androidx.compose.ui.focus.FocusRequester) sheetRef;
                    // Each branch has its own replace group key. Switching between pro and free
                    // therefore replaces the slots instead of reusing the other branch's state.
                    if (statusPro) {
                        composer2.startReplaceGroup(-492386179);
                        String nameText = (String) nameRef;
                        kotlin.jvm.functions.Function0 changeCallback = this.handler;
                        SettingsSections.ProProfileChangeRow(this.label, nameText, changeCallback, sharedState, composer2, 0);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(-492076086);
                        androidx.compose.ui.Modifier boxFill = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0F);

                        G0.a0_2 boxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);

                        int boxKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0));

                        CompositionLocalMap boxLocalMap = composer2.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier boxModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer2, boxFill);
                        if (composer2.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        composer2.startReusableNode();

                        if (composer2.getInserting()) {
                            composer2.createNode(nodeFactory);
                        } else {
                            composer2.useNode();
                        }

                        Composer boxComposer = p.a_2.g(composer2, boxPolicy, setMeasurePolicy, boxLocalMap, setLocalMap);
                        p.a_2.p(boxKeyHash, boxComposer, setCompositeKeyHash, boxComposer, reconcileNode);
                        Updater_2.set_impl_2(boxComposer, boxModifier, setModifier);

                        // contentRef is the onGoPro callback here, not a State.
                        SettingsSections.GoProButton((kotlin.jvm.functions.Function0) contentRef, sharedState, composer2, 0);
                        composer2.endNode();
                        composer2.endReplaceGroup();
                    }
                    // Closes the outer column opened before the email row.
                    composer2.endNode();

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }

                return unit;
        }
    }
}
