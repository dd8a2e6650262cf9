/*
 * Lays out the settings account section inside one Compose call, invoke. It opens a padded column
 * with an email row and a status row, then shows either the pro profile row or a centered box
 * holding the go-pro button. The constructor only stores its arguments, and invoke reads them
 * again on every recomposition. The Object fields are cast back to String, FocusRequester and
 * Function0 at their point of use. Nodes nest as column, then each row or box, so every
 * startReusableNode below is closed by its own endNode in reverse order of opening.
 */
package app.screens;

import app.animation.k2_2;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater_2;

/**
 * The TV settings' account section body (index 1 of the R8 group whose index 0 is
 * app/ui/compose/SettingsContentLambda): the Email and Status rows, then the profile row for Pro
 * accounts or the Go Pro button.
 */
public final class AccountSectionContent implements kotlin.jvm.functions.Function2 {

    /**
     * label and handler are passed only to ProProfileChangeRow, so they matter only when isPro is
     * true. isPro picks the status text, its color and which branch is composed.
     */
    public final String label;
    public final boolean isPro;
    public final kotlin.jvm.functions.Function0 handler;
    /**
     * The account name String.
     */
    public final Object name;
    /**
     * sheetState is the androidx.compose.ui.focus.FocusRequester, valueState the email String and
     * contentState the go-pro callback.
     */
    public final Object sheetState;
    /**
     * valueState and contentState are typed Object, and invoke casts them to String and Function0
     * without checking. A value of another type fails with ClassCastException during composition,
     * not here.
     */
    public final Object valueState;
    public final Object contentState;

    /**
     * Name and sharedState go to the pro profile row when isPro is true. onGoPro and sharedState
     * go to GoProButton when it is false.
     */
    public AccountSectionContent(boolean isPro, String label, String name, kotlin.jvm.functions.Function0 handler, androidx.compose.ui.focus.FocusRequester sharedState, String email, kotlin.jvm.functions.Function0 onGoPro) {
        this.isPro = isPro;
        this.label = label;
        this.name = name;
        this.handler = handler;
        this.sheetState = sharedState;
        this.valueState = email;
        this.contentState = onGoPro;
    }

    /**
     * composerArg is the active Composer and changedArg the boxed change bitmask; both casts below
     * assume those types. The method always returns Unit.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object contentRef = this.contentState;
        Object nameRef = this.name;
        Object sheetRef = this.sheetState;
        Object valueRef = this.valueState;
        androidx.compose.ui.Modifier.Companion modifierCompanion = androidx.compose.ui.Modifier.Companion;
        Composer composer2 = (Composer) composerArg;
        // intValue2 feeds both the skip test below and traceEventStart.
        Number number = (Number) changedArg;
        int intValue2 = number.intValue();
        // The low two bits equal to 2 mean no parameter changed; the body is skipped only then.
        if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {

            if (ComposerKt.isTraceInProgress()) {
                // A started trace event is closed by traceEventEnd at the end of this same branch,
                // so an early return between them would leave the trace open.
                ComposerKt.traceEventStart(529466469, intValue2, -1, "com.ralvonia.tv.screens.AccountSection.<anonymous> (SettingsSections.kt:292)");
            }

            // The value 16 is used twice: as the column's padding and as the spacer height between
            // the status row and the pro or free content.
            float padding = 16;
            androidx.compose.ui.Modifier paddedModifier = B.f_2.B(modifierCompanion, padding);
            // The column stacks its children from the top and aligns them to the start edge.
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

            // This check runs before the node is started, so a missing applier stops composition
            // before any node is created or reused.
            if (composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }

            // Each startReusableNode is matched by exactly one endNode. Nesting is column,
            // then email row, status row and, in the free branch, a box.
            composer2.startReusableNode();

            // On the first composition a new layout node is built from nodeFactory; later
            // compositions reuse the node already in that slot and only refresh it through the
            // setters below.
            if (composer2.getInserting()) {
                composer2.createNode(nodeFactory);
            } else {
                composer2.useNode();
            }

            Composer columnComposer = Updater_2.constructor_impl(composer2);
            kotlin.jvm.functions.Function2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            Updater_2.set_impl_2(columnComposer, columnPolicy, setMeasurePolicy);
            kotlin.jvm.functions.Function2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            // The measure policy, locals, key hash and modifier are applied in the same order for
            // each node, so the rows and box follow the column's pattern.
            Updater_2.set_impl_2(columnComposer, columnLocalMap, setLocalMap);

            Integer columnKeyHashBoxed = columnKeyHash;
            kotlin.jvm.functions.Function2 setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updater_2.init_impl_2(columnComposer, columnKeyHashBoxed, setCompositeKeyHash);

            kotlin.jvm.functions.Function1 reconcileNode = androidx.compose.ui.node.ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            Updater_2.reconcile_impl(columnComposer, reconcileNode);
            kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            Updater_2.set_impl_2(columnComposer, columnModifier, setModifier);

            // Both rows fill the column's width, which is what lets the weighted email text and
            // the SpaceBetween status row use the full width.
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
            // labelWeight is bold and is reused below for the Status label and the status text, so
            // all three share the same weight on bodyMedium.
            androidx.compose.ui.text.TextStyle labelStyle = T0.O_2.a(bodyStyle, 0L, 0L, labelWeight, null, null, 0L, null, null, 0L, null, null, 16777211);
            long labelColor = p0.u_2.f;
            k2_2.d("Email:", null, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer2, 390, 0, 131066);

            androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.t(modifierCompanion, 12), composer2, 6);
            if (!(1.0F > 0.0)) {
                androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
            }
            // A weight of 1.0 with fill true makes the email text take whatever width is left
            // after the label and spacer.
            androidx.compose.foundation.layout.LayoutWeightElement weightedModifier = new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true);

            androidx.compose.ui.text.TextStyle emailStyle = androidx.compose.material3.MaterialTheme.INSTANCE.getTypography(composer2, 0).getBodyMedium();
            long emailColor = androidx.compose.ui.graphics.ColorKt.Color(4290295996L);

            androidx.compose.ui.text.style.TextAlign textAlignment = f1.k_2.box(6);

            // valueRef is the email String from the constructor.
            k2_2.d((String) valueRef, weightedModifier, emailColor, 0L, null, null, 0L, textAlignment, 0L, 2, false, 1, 0, null, emailStyle, composer2, 384, 24960, 109560);
            // Closes the email row; the column stays open until the last endNode.
            composer2.endNode();
            androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, 10), composer2, 6);
            androidx.compose.ui.Modifier statusRowFill = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0F);

            // Unlike the email row's Start arrangement, SpaceBetween pushes the Status label and
            // the PRO or FREE text to opposite ends of the row.
            androidx.compose.ui.layout.MeasurePolicy statusRowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getSpaceBetween(), verticalAlignment, composer2, 54);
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
            // isPro is read once, so the status text, its color and the branch below agree within
            // one composition.
            boolean statusPro = this.isPro;
            // The label follows isPro only: true shows PRO, false shows FREE.
            String statusText = statusPro ? "PRO" : "FREE";

            androidx.compose.ui.text.TextStyle statusStyle = T0.O_2.a(androidx.compose.material3.MaterialTheme.INSTANCE.getTypography(composer2, 0).getBodyMedium(), 0L, 0L, labelWeight, null, null, 0L, null, null, 0L, null, null, 16777211);

            // The color depends on isPro as well, so PRO and FREE differ in color as well as text.
            k2_2.d(statusText, null, statusPro ? androidx.compose.ui.graphics.ColorKt.Color(4283096704L) : androidx.compose.ui.graphics.ColorKt.Color(4294944000L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, statusStyle, composer2, 0, 0, 131066);
            composer2.endNode();
            // This spacer closes the gap after the status row. It belongs to the column, because
            // the status row's endNode has already run.
            androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, padding), composer2, 6);

            // sheetRef is the sharedState from the constructor; both branches get
            // the same instance.
            androidx.compose.ui.focus.FocusRequester sharedState = (androidx.compose.ui.focus.FocusRequester) sheetRef;
            // Each branch has its own replace group key. Switching between pro and free
            // therefore replaces the slots instead of reusing the other branch's state.
            if (statusPro) {
                composer2.startReplaceGroup(-492386179);
                String nameText = (String) nameRef;
                kotlin.jvm.functions.Function0 changeCallback = this.handler;
                // ProProfileChangeRow receives the label, name and handler together with the
                // shared focus requester; the last argument passes no change flags.
                SettingsSections.ProProfileChangeRow(this.label, nameText, changeCallback, sharedState, composer2, 0);
                // The replace group must end before the column's endNode below, so groups and
                // nodes stay properly nested.
                composer2.endReplaceGroup();
            } else {
                composer2.startReplaceGroup(-492076086);
                androidx.compose.ui.Modifier boxFill = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0F);

                // The box centers its single child, so GoProButton sits in the middle of the
                // full-width area.
                androidx.compose.ui.layout.MeasurePolicy boxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenter(), false);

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

                // The box gets its policy, locals, key hash and modifier in the same order as the
                // rows, with its own key hash and modifier.
                Composer boxComposer = p.a_2.g(composer2, boxPolicy, setMeasurePolicy, boxLocalMap, setLocalMap);
                p.a_2.p(boxKeyHash, boxComposer, setCompositeKeyHash, boxComposer, reconcileNode);
                Updater_2.set_impl_2(boxComposer, boxModifier, setModifier);

                // contentRef is the onGoPro callback here, not a State.
                SettingsSections.GoProButton((kotlin.jvm.functions.Function0) contentRef, sharedState, composer2, 0);
                // The box's node is closed before its replace group ends; swapping these two calls
                // would break the nesting that the composer expects.
                composer2.endNode();
                composer2.endReplaceGroup();
            }
            // Closes the outer column opened before the email row.
            composer2.endNode();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When nothing changed and skipping is allowed, the whole group keeps its previous
            // output, and none of the stored fields are read on this pass.
            composer2.skipToGroupEnd();
        }

        // Both the composing and the skipping path return the same Unit instance.
        return unit;
    }
}
