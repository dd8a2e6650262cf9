/*
 * Renders an exit confirmation dialog as a Compose content lambda. A full-screen scrim box holds a
 * rounded card column, and the column holds a centered title and a row of two weight-1 buttons,
 * Exit and Cancel. Each layout node is emitted by hand: startReusableNode, then createNode or
 * useNode, then the shared setters for measure policy, composition locals, key hash and modifier,
 * and endNode in reverse nesting order. The two focus flags decide each button's fill, text color
 * and border, and the two focus requesters let each button's focus properties refer to the other.
 * onConfirm drives the Exit button's click and key handling, and onCancel drives the scrim, the
 * Cancel button's click and its key handling.
 */
package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusChangedModifierKt;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.TypographyKt;
import androidx.compose.ui.draw.ClipKt;
import kotlin.collections.CollectionsKt;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import androidx.compose.foundation.layout.internal.InlineClassHelperKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.HorizontalAlignElement;

/**
 * Compose invokes this with the Composer and a changed-flags int. Every field is read on each run
 * that is not skipped, so reading the two MutableState values during composition makes this lambda
 * recompose when either flag changes.
 */
public final class ExitConfirmDialogContent implements Function2 {
    public final Function0 onCancel;
    /**
     * Accent color for the title text, the card border (passed to p0.u_2.c with 0.16) and both
     * buttons' fill, text and border.
     */
    public final long color;
    public final FocusRequester exitFocusRequester;
    public final Function0 onConfirm;
    public final FocusRequester cancelFocusRequester;
    /**
     * Both focus flags are read with getValue and cast to Boolean, so a non-Boolean value fails
     * with ClassCastException. Each flag is also handed to its button's focus-change callback.
     */
    public final MutableState exitFocused;
    public final MutableState cancelFocused;

    public ExitConfirmDialogContent(Function0 onCancel, long color, FocusRequester exitFocusRequester, Function0 onConfirm, FocusRequester cancelFocusRequester, MutableState exitFocused, MutableState cancelFocused) {
        this.onCancel = onCancel;
        this.color = color;
        this.exitFocusRequester = exitFocusRequester;
        this.onConfirm = onConfirm;
        this.cancelFocusRequester = cancelFocusRequester;
        this.exitFocused = exitFocused;
        this.cancelFocused = cancelFocused;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The two low bits of the changed mask equal 2 when no inputs changed. Only then, and only
        // if the composer allows skipping, does the else branch skip the whole body.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // Tracing runs only while a trace is active, and this start is matched by the
                // traceEventEnd after the last endNode.
                ComposerKt.traceEventStart(1493347866, intValue, -1, "com.ralvonia.tv.screens.ExitConfirmDialog.<anonymous> (MainTabsScreen.kt:923)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // This fill modifier starts the scrim chain, so the scrim covers all of the space its
            // parent allows.
            Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            long scrimColor = p0.u_2.l;
            Shape rectangleShape = RectangleShapeKt.getRectangleShape();
            // Full-screen scrim; clicking it cancels the dialog
            Modifier scrimBackground = v.z_2.h(fillMaxSize, scrimColor, rectangleShape);
            // The replace group gives the remembered interaction source a fixed slot. It must be
            // closed before the node is emitted.
            composer.startReplaceGroup(-1079192814);
            Object rememberedScrimSource = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // An empty slot means first composition, and then the value comes from
            // p.a_2.n(composer). Otherwise the stored object is cast and reused.
            MutableInteractionSource scrimInteractionSource = (MutableInteractionSource) (rememberedScrimSource == companion.getEmpty() ? p.a_2.n(composer) : rememberedScrimSource);
            composer.endReplaceGroup();
            // onCancel is passed to v.z_2.m together with the scrim's interaction source, so the
            // scrim and the Cancel button share one callback.
            Modifier scrimClickable = v.z_2.m(scrimBackground, scrimInteractionSource, null, false, null, this.onCancel, 28);
            Alignment center = Alignment.Companion.getCenter();
            MeasurePolicy scrimMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            // The key hash is taken at the current position before the node starts. It is later
            // written into whichever node is created or reused here.
            int scrimKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap scrimLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier scrimModifier = ComposedModifierKt.materializeModifier(composer, scrimClickable);
            ComposeUiNode.Companion.getClass();
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // A null applier means this runs outside a UI composition, and invalidApplier raises
            // the error before any node is touched.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition a new node comes from the ComposeUiNode constructor. On later
            // passes the existing node at this position is reused and only updated below.
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            // The four setters fetched here (measure policy, locals, key hash, modifier) are
            // reused for every nested node below. This keeps each node's update order the same.
            Composer scrimUpdater = Updater_2.constructor_impl(composer);
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updater_2.set_impl_2(scrimUpdater, scrimMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updater_2.set_impl_2(scrimUpdater, scrimLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updater_2.init_impl_2(scrimUpdater, Integer.valueOf(scrimKeyHash), setCompositeKeyHash);
            Function1 reconcileKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            Updater_2.reconcile_impl(scrimUpdater, reconcileKeyHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updater_2.set_impl_2(scrimUpdater, scrimModifier, setModifier);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            ProvidableCompositionLocal localTypography = TypographyKt.getLocalTypography();
            // Typography is read twice from the same local. The buttons use its labelMedium style and the
            // title uses its titleMedium style, and both get the same fontWeight override.
            androidx.compose.material3.Typography typography = (androidx.compose.material3.Typography) composer.consume(localTypography);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            FontWeight fontWeight = FontWeight.Companion.getSemiBold();
            // The buttons' text style is derived from labelMedium with the semi-bold weight passed
            // to T0.O_2.a. The title style below is built the same way from titleMedium.
            TextStyle buttonTextStyle = T0.O_2.a(typography.getLabelMedium(), 0L, 0L, fontWeight, null, null, 0L, null, null, 0L, null, null, 16777211);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            androidx.compose.material3.Typography titleTypography = (androidx.compose.material3.Typography) composer.consume(localTypography);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            TextStyle titleTextStyle = T0.O_2.a(titleTypography.getTitleMedium(), 0L, 0L, fontWeight, null, null, 0L, null, null, 0L, null, null, 16777211);
            Modifier cardWidth = B.V0_2.t(modifierCompanion, 340);
            // The value 14 is used for the card's clip and border shape, and is also passed to
            // B.l.h as the button row's measure-policy argument.
            float cornerRadius = 14;
            // The clip and the border further down both use J.g_2.b(14), so the border follows the
            // rounded outline.
            Modifier cardClipped = ClipKt.clip(cardWidth, J.g_2.b(cornerRadius));
            // Vertical gradient behind the dialog card
            Brush.Companion brushCompanion = Brush.Companion;
            // Three boxed colors form the list passed to p0.p_2.d. Each one is a ColorKt.Color
            // value passed to p0.u_2.c with its own alpha: 0.72, 0.66 and 0.74.
            androidx.compose.ui.graphics.Color[] gradientColors = new androidx.compose.ui.graphics.Color[3];
            long topColor = p0.u_2.c(0.72F, ColorKt.Color(4279901732L));
            gradientColors[0] = p0.u_2.box(topColor);
            long middleColor = p0.u_2.c(0.66F, ColorKt.Color(4279309594L));
            gradientColors[1] = p0.u_2.box(middleColor);
            long bottomColor = p0.u_2.c(0.74F, ColorKt.Color(4278716941L));
            gradientColors[2] = p0.u_2.box(bottomColor);
            Modifier cardBackground = v.z_2.g(cardClipped, p0.p_2.d(brushCompanion, CollectionsKt.listOf(gradientColors), 0.0F, 14), null, 6);
            // The value 1 is the card's border width. Each button also uses it as its border width
            // while not focused.
            float borderWidth = 1;
            long accent = this.color;
            // The card border is accent passed with 0.16 to p0.u_2.c. B.f_2.C then receives 28 and
            // 26 on top of that chain.
            Modifier cardModifier = B.f_2.C(v.z_2.j(cardBackground, borderWidth, p0.u_2.c(0.16F, accent), J.g_2.b(cornerRadius)), 28, 26);
            MeasurePolicy columnMeasurePolicy = B.D_2.a(B.l.h(32), Alignment.Companion.getStart(), composer, 6);
            int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, cardModifier);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // The scrim node has not been ended yet, so this column node is created as its child.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            // W3.a_2.h receives the same measure-policy and local-map setters that the scrim node
            // applied one call at a time. The key hash and modifier follow through p.a_2.p and
            // set_impl_2.
            Composer columnUpdater = W3.a_2.h(composer, columnMeasurePolicy, setMeasurePolicy, columnLocalMap, setLocalMap);
            p.a_2.p(columnKeyHash, columnUpdater, setCompositeKeyHash, columnUpdater, reconcileKeyHash);
            Updater_2.set_impl_2(columnUpdater, columnModifier, setModifier);
            Alignment.Horizontal titleAlignment = Alignment.Companion.getCenterHorizontally();
            // The title is centered horizontally through HorizontalAlignElement inside the column,
            // and is drawn in the accent color with the title style.
            a0.k2_2.d("Exit RalvoNia?", new HorizontalAlignElement(titleAlignment), accent, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleTextStyle, composer, 390, 0, 131064);
            float fullWeight = 1.0F;
            Modifier rowWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            // The row's measure policy gets B.l.h(14) and top alignment. The row fills the card's
            // width through fillMaxWidth.
            MeasurePolicy rowMeasurePolicy = B.O0_2.a(B.l.h(cornerRadius), Alignment.Companion.getTop(), composer, 6);
            int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, rowWidth);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // This node nests inside the column, and both buttons become its children.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            Composer rowUpdater = W3.a_2.i(composer, rowMeasurePolicy, setMeasurePolicy, rowLocalMap, setLocalMap);
            p.a_2.p(rowKeyHash, rowUpdater, setCompositeKeyHash, rowUpdater, reconcileKeyHash);
            Updater_2.set_impl_2(rowUpdater, rowModifier, setModifier);
            // Exit button
            composer.startReplaceGroup(922629327);
            // The remembered interaction source is shared by the Exit button's v.z_2.s and v.z_2.m
            // calls, so both see the same interactions.
            Object rememberedExitSource = composer.rememberedValue();
            MutableInteractionSource exitInteractionSource = (MutableInteractionSource) (rememberedExitSource == companion.getEmpty() ? p.a_2.n(composer) : rememberedExitSource);
            composer.endReplaceGroup();
            // Exit styling depends on focus. When focused it has an accent fill, p0.u_2.b text
            // and a 2-wide accent border. When not focused it has accent with 0.14 as the fill,
            // accent text, and a 1-wide border of accent with 0.22. Cancel below follows the same
            // rule using its own flag.
            MutableState exitFocusedState = this.exitFocused;
            long exitBackground;
            if ((Boolean) exitFocusedState.getValue()) {
                exitBackground = accent;
            } else {
                exitBackground = p0.u_2.c(0.14F, accent);
            }
            long exitTextColor = ((Boolean) exitFocusedState.getValue()).booleanValue() ? p0.u_2.b : accent;
            if (1.0f <= 0.0f) {
                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
            }
            // Both buttons get weight 1 with fill set, so the row gives them equal weighted shares
            // of its width.
            Modifier exitWeight = new LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : fullWeight, true);
            // Height 42 and corner 8 are shared with the Cancel button, so the two buttons keep
            // the same size and shape.
            float buttonHeight = 42;
            Modifier exitSized = B.V0_2.h(exitWeight, buttonHeight);
            float buttonCorner = 8;
            // The clip with corner 8 comes before v.z_2.h and v.z_2.j in the chain, and the border
            // below uses the same J.g_2.b(8) shape.
            Modifier exitFilled = v.z_2.h(ClipKt.clip(exitSized, J.g_2.b(buttonCorner)), exitBackground, rectangleShape);
            float exitBorderWidth = ((Boolean) exitFocusedState.getValue()).booleanValue() ? 2 : borderWidth;
            long exitBorderColor;
            if ((Boolean) exitFocusedState.getValue()) {
                exitBorderColor = accent;
            } else {
                exitBorderColor = p0.u_2.c(0.22F, accent);
            }
            Modifier exitBordered = v.z_2.j(exitFilled, exitBorderWidth, exitBorderColor, J.g_2.b(buttonCorner));
            FocusRequester exitRequester = this.exitFocusRequester;
            // Attaching exitFocusRequester lets anyone holding that requester move focus to this
            // button.
            Modifier exitWithRequester = FocusRequesterModifierKt.focusRequester(exitBordered, exitRequester);
            composer.startReplaceGroup(922657054);
            Object rememberedExitProperties = composer.rememberedValue();
            Object empty = companion.getEmpty();
            FocusRequester cancelRequester = this.cancelFocusRequester;
            // The FocusRedirect is remembered with no keys, so it is built once, on first
            // composition, from the cancel and exit requesters with argument 3. Cancel builds its
            // own with the requesters swapped and argument 4.
            if (rememberedExitProperties == empty) {
                rememberedExitProperties = new app.player.FocusRedirect(cancelRequester, exitRequester, 3);
                composer.updateRememberedValue(rememberedExitProperties);
            }
            Function1 exitFocusProperties = (Function1) rememberedExitProperties;
            composer.endReplaceGroup();
            Modifier exitWithProperties = FocusPropertiesKt.focusProperties(exitWithRequester, exitFocusProperties);
            composer.startReplaceGroup(922668132);
            Object rememberedExitFocusChange = composer.rememberedValue();
            if (rememberedExitFocusChange == companion.getEmpty()) {
                // The focus-change callback is remembered once with the exitFocused state and
                // argument 6. The colors above are read from that same state.
                rememberedExitFocusChange = new AccountRetryContinuation(exitFocusedState, 6);
                composer.updateRememberedValue(rememberedExitFocusChange);
            }
            Function1 exitFocusChange = (Function1) rememberedExitFocusChange;
            composer.endReplaceGroup();
            // The button's own interaction source goes to v.z_2.s together with argument 1,
            // layered on the focus-changed chain.
            Modifier exitFocusable = v.z_2.s(FocusChangedModifierKt.onFocusChanged(exitWithProperties, exitFocusChange), exitInteractionSource, 1);
            composer.startReplaceGroup(922673506);
            Function0 confirm = this.onConfirm;
            // composer.changed(confirm) is always evaluated, so a new onConfirm instance rebuilds
            // the key handler. The remembered focus pieces above are never rebuilt.
            boolean confirmChanged = composer.changed(confirm);
            Object rememberedExitKeyHandler = composer.rememberedValue();
            if (confirmChanged || rememberedExitKeyHandler == companion.getEmpty()) {
                rememberedExitKeyHandler = new app.toast.ActionAdapter(confirm, 1);
                composer.updateRememberedValue(rememberedExitKeyHandler);
            }
            Function1 exitKeyHandler = (Function1) rememberedExitKeyHandler;
            composer.endReplaceGroup();
            // onConfirm reaches this button two ways: through the ActionAdapter key handler, and
            // as the callback passed to v.z_2.m with the shared interaction source.
            Modifier exitClickable = v.z_2.m(KeyInputModifierKt.onKeyEvent(exitFocusable, exitKeyHandler), exitInteractionSource, null, false, null, confirm, 28);
            // Each button is a box with centered alignment, so its label sits in the middle of the
            // 42-high area.
            MeasurePolicy exitMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int exitKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap exitLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier exitModifier = ComposedModifierKt.materializeModifier(composer, exitClickable);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            Composer exitUpdater = p.a_2.g(composer, exitMeasurePolicy, setMeasurePolicy, exitLocalMap, setLocalMap);
            p.a_2.p(exitKeyHash, exitUpdater, setCompositeKeyHash, exitUpdater, reconcileKeyHash);
            Updater_2.set_impl_2(exitUpdater, exitModifier, setModifier);
            // The label color follows the focus flag: p0.u_2.b when focused, accent otherwise.
            a0.k2_2.d("Exit", null, exitTextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, buttonTextStyle, composer, 6, 0, 131066);
            // This closes only the Exit box, so the Cancel box that follows becomes its sibling
            // inside the row.
            composer.endNode();
            // Cancel button
            composer.startReplaceGroup(922712847);
            Object rememberedCancelSource = composer.rememberedValue();
            MutableInteractionSource cancelInteractionSource = (MutableInteractionSource) (rememberedCancelSource == companion.getEmpty() ? p.a_2.n(composer) : rememberedCancelSource);
            composer.endReplaceGroup();
            MutableState cancelFocusedState = this.cancelFocused;
            // The Cancel colors use the same formula as Exit: focused gives an accent fill,
            // unfocused gives accent passed to p0.u_2.c with 0.14.
            long cancelBackground = ((Boolean) cancelFocusedState.getValue()).booleanValue() ? accent : p0.u_2.c(0.14F, accent);
            long cancelTextColor = ((Boolean) cancelFocusedState.getValue()).booleanValue() ? p0.u_2.b : accent;
            float cancelWeightValue = 1.0F;
            if (1.0f <= 0.0f) {
                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
            }
            // This one expression builds the same chain as the Exit button: weight 1, height 42,
            // clip and fill, a focus-dependent border width of 2 or 1, border color, and then
            // cancelFocusRequester.
            Modifier cancelWithRequester = FocusRequesterModifierKt.focusRequester(v.z_2.j(v.z_2.h(ClipKt.clip(B.V0_2.h(new LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : cancelWeightValue, true), buttonHeight), J.g_2.b(buttonCorner)), cancelBackground, rectangleShape), ((Boolean) cancelFocusedState.getValue()).booleanValue() ? 2 : borderWidth, !((Boolean) cancelFocusedState.getValue()).booleanValue() ? p0.u_2.c(0.22F, accent) : accent, J.g_2.b(buttonCorner)), cancelRequester);
            composer.startReplaceGroup(922741406);
            Object rememberedCancelProperties = composer.rememberedValue();
            if (rememberedCancelProperties == companion.getEmpty()) {
                rememberedCancelProperties = new app.player.FocusRedirect(exitRequester, cancelRequester, 4);
                composer.updateRememberedValue(rememberedCancelProperties);
            }
            Function1 cancelFocusProperties = (Function1) rememberedCancelProperties;
            composer.endReplaceGroup();
            Modifier cancelWithProperties = FocusPropertiesKt.focusProperties(cancelWithRequester, cancelFocusProperties);
            composer.startReplaceGroup(922752488);
            Object rememberedCancelFocusChange = composer.rememberedValue();
            if (rememberedCancelFocusChange == companion.getEmpty()) {
                // Remembered once with the cancelFocused state and argument 7, in the same way as
                // the Exit callback.
                rememberedCancelFocusChange = new AccountRetryContinuation(cancelFocusedState, 7);
                composer.updateRememberedValue(rememberedCancelFocusChange);
            }
            Function1 cancelFocusChange = (Function1) rememberedCancelFocusChange;
            composer.endReplaceGroup();
            Modifier cancelFocusable = v.z_2.s(FocusChangedModifierKt.onFocusChanged(cancelWithProperties, cancelFocusChange), cancelInteractionSource, 1);
            composer.startReplaceGroup(922758046);
            Function0 cancel = this.onCancel;
            // The key handler is rebuilt when the onCancel instance changes. The same callback
            // also serves the scrim.
            boolean cancelChanged = composer.changed(cancel);
            Object rememberedCancelKeyHandler = composer.rememberedValue();
            if (cancelChanged || rememberedCancelKeyHandler == companion.getEmpty()) {
                rememberedCancelKeyHandler = new app.toast.ActionAdapter(cancel, 2);
                composer.updateRememberedValue(rememberedCancelKeyHandler);
            }
            Function1 cancelKeyHandler = (Function1) rememberedCancelKeyHandler;
            composer.endReplaceGroup();
            Modifier cancelClickable = v.z_2.m(KeyInputModifierKt.onKeyEvent(cancelFocusable, cancelKeyHandler), cancelInteractionSource, null, false, null, cancel, 28);
            MeasurePolicy cancelMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int cancelKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap cancelLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier cancelModifier = ComposedModifierKt.materializeModifier(composer, cancelClickable);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            Composer cancelUpdater = p.a_2.g(composer, cancelMeasurePolicy, setMeasurePolicy, cancelLocalMap, setLocalMap);
            p.a_2.p(cancelKeyHash, cancelUpdater, setCompositeKeyHash, cancelUpdater, reconcileKeyHash);
            Updater_2.set_impl_2(cancelUpdater, cancelModifier, setModifier);
            a0.k2_2.d("Cancel", null, cancelTextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, buttonTextStyle, composer, 6, 0, 131066);
            // The four endNode calls close, in order, the Cancel box, the row, the card column and
            // the scrim box. Dropping or reordering them would misnest every later node.
            composer.endNode();
            composer.endNode();
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the nodes and remembered values from the previous composition
            // unchanged.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
