/*
 * Composable body shared by two profile PIN dialogs, chosen by kind. Kind 0 edits a PIN held in a
 * MutableState and saves it; kind 1 collects a PIN for a profile and continues. Both build the
 * same frame of nested box, column and row layout nodes on the composer: a title, a PIN entry
 * field, an optional error line, and a row with Cancel plus a confirm button. The confirm button
 * is enabled only when the PIN is exactly four characters long. onPinChanged has a different role
 * in each kind.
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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.material3.Typography;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.material3.TypographyKt;
import androidx.compose.ui.draw.ClipKt;

/**
 * Implements Function2 so it can be passed as composable content that takes the composer and the
 * changed bitmask.
 */
public final class PinDialogContent implements Function2 {
    // 0: body of the PIN setup dialog, 1: body of the PIN prompt dialog
    public final int kind;
    /**
     * Title text as is in kind 0; in kind 1 it follows the "Enter PIN for " prefix.
     */
    public final String profileName;
    // kind 0: optional subtitle; kind 1: the PIN entered so far
    public final String errorText;
    /**
     * Error line under the PIN field in both kinds, shown only when it is not blank.
     */
    public final String pinError;
    // kind 0: MutableState holding the PIN; kind 1: the continue action
    public final Object pinState;
    public final Function0 onCancel;
    /**
     * In kind 0 it is handed to SaveAction together with the PIN state; in kind 1 it is handed to
     * pinEntryField as its input handler.
     */
    public final Function1 onPinChanged;

    /**
     * Kind 0 constructor. pinState must hold a non-null String, because the body reads its length.
     */
    public PinDialogContent(String profileName, String errorText, String pinError, MutableState pinState, Function0 onCancel, Function1 onPinChanged) {
        this.kind = 0;
        this.profileName = profileName;
        this.errorText = errorText;
        this.pinError = pinError;
        this.pinState = pinState;
        this.onCancel = onCancel;
        this.onPinChanged = onPinChanged;
    }

    /**
     * Kind 1 constructor. errorText is the PIN text shown in the field and must be non-null,
     * because the Continue check reads its length; onContinue is stored in pinState.
     */
    public PinDialogContent(String profileName, String errorText, Function1 onPinChanged, String pinError, Function0 onCancel, Function0 onContinue) {
        this.kind = 1;
        this.profileName = profileName;
        this.errorText = errorText;
        this.onPinChanged = onPinChanged;
        this.pinError = pinError;
        this.onCancel = onCancel;
        this.pinState = onContinue;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any kind other than 0 takes the default branch; the two constructors set kind only to 0
        // or 1.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // The body runs unless the low two bits equal 2 (no argument changed) and the
                // composer is skipping. With changed = 2 while skipping, it jumps to the group end
                // instead.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1547683947, changed, -1, "com.ralvonia.tv.screens.ProfilePinConfigDialog.<anonymous> (Screens.kt:1668)");
                    }
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    Modifier widthModifier = B.V0_2.v(modifierCompanion, 0.0F, 440, 1);
                    // One radius value feeds J.g_2.b for both the clip and the later call on
                    // backgroundModifier, so the two shapes match.
                    float cornerRadius = 18;
                    Modifier backgroundModifier = v.z_2.h(ClipKt.clip(widthModifier, J.g_2.b(cornerRadius)), ColorKt.Color(4279374873L), RectangleShapeKt.getRectangleShape());
                    // contentColor colors the title, and it is also passed with 0.12 to p0.u_2.c,
                    // whose result goes into the frame modifier.
                    long contentColor = p0.u_2.f;
                    Modifier boxModifier = B.f_2.B(v.z_2.j(backgroundModifier, 1, p0.u_2.c(0.12F, contentColor), J.g_2.b(cornerRadius)), 20);
                    // Box policy with top-start alignment; false means the box does not pass its
                    // minimum constraints on to its children.
                    MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                    // Long.hashCode folds the 64-bit composite key hash into the int that the node
                    // setter takes.
                    int boxKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier materializedBoxModifier = ComposedModifierKt.materializeModifier(composer, boxModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 composeUiNode = ComposeUiNode.Companion.getConstructor();
                    // invalidApplier throws, so no node is emitted without an applier.
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    // On first composition a new layout node is created; on recomposition the
                    // existing node at this slot is reused, and set-style updates push a value
                    // only when it differs from the remembered one.
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    // Box node values are pushed in a fixed order: measure policy, locals, key
                    // hash, a reconcile step, then the modifier.
                    Composer boxUpdater = Updater_2.constructor_impl(composer);
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    Updater_2.set_impl_2(boxUpdater, boxMeasurePolicy, setMeasurePolicy);
                    Function2 setCompositionLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    Updater_2.set_impl_2(boxUpdater, compositionLocalMap, setCompositionLocalMap);
                    Integer boxKeyHashValue = boxKeyHash;
                    Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    Updater_2.init_impl_2(boxUpdater, boxKeyHashValue, setCompositeKeyHash);
                    Function1 reconcileNode = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    Updater_2.reconcile_impl(boxUpdater, reconcileNode);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    Updater_2.set_impl_2(boxUpdater, materializedBoxModifier, setModifier);
                    // Column node nested inside the box; its policy takes 14 through B.l.h and
                    // centers its children horizontally.
                    MeasurePolicy columnMeasurePolicy = B.D_2.a(B.l.h(14), Alignment.Companion.getCenterHorizontally(), composer, 54);
                    int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    // The same create-or-reuse choice is made for the column node.
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer columnUpdater = W3.a_2.h(composer, columnMeasurePolicy, setMeasurePolicy, columnLocalMap, setCompositionLocalMap);
                    p.a_2.p(columnKeyHash, columnUpdater, setCompositeKeyHash, columnUpdater, reconcileNode);
                    Updater_2.set_impl_2(columnUpdater, columnModifier, setModifier);
                    // Kind 0 takes its title style from the result of W0_2.o(composer), while kind
                    // 1 reads LocalTypography directly.
                    TextStyle titleStyle = app.animation.W0_2.o(composer).getTitleLarge();
                    // Shows profileName with the title-large style. Kind 0 uses the name as is,
                    // unlike kind 1, which adds a prefix.
                    a0.k2_2.d(this.profileName, null, contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 384, 0, 131066);
                    // The replace group keeps slot positions stable whether or not the optional
                    // subtitle is emitted.
                    composer.startReplaceGroup(385166547);
                    String subtitle = this.errorText;
                    // Null, empty or whitespace-only text such as "  " emits nothing.
                    if (subtitle != null && !StringsKt.isBlank(subtitle)) {
                        a0.k2_2.d(subtitle, null, ColorKt.Color(4290362048L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, app.animation.W0_2.o(composer).getBodySmall(), composer, 384, 0, 131066);
                    }
                    composer.endReplaceGroup();
                    // The state is read here for the field and read again later for the Save
                    // check.
                    MutableState mutableState = (MutableState) this.pinState;
                    String pin = (String) mutableState.getValue();
                    composer.startReplaceGroup(385180029);
                    // Remembered with no key, so the handler built on first composition keeps the
                    // MutableState it saw then; this relies on pinState staying the same instance.
                    Object pinChangeHandler = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion;
                    if (pinChangeHandler == companion.getEmpty()) {
                        pinChangeHandler = new AccountRetryContinuation(mutableState, 17);
                        composer.updateRememberedValue(pinChangeHandler);
                    }
                    Function1 onPinInput = (Function1) pinChangeHandler;
                    composer.endReplaceGroup();
                    ProfileScreens.pinEntryField(pin, true, onPinInput, composer, 3504);
                    composer.startReplaceGroup(385181805);
                    String error = this.pinError;
                    // The error line uses the same blank test as the subtitle, but a different
                    // color value.
                    if (error != null && !StringsKt.isBlank(error)) {
                        a0.k2_2.d(error, null, ColorKt.Color(4294929259L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, app.animation.W0_2.o(composer).getBodySmall(), composer, 384, 0, 131066);
                    }
                    composer.endReplaceGroup();
                    // Row node nested inside the column, built from 12 and top alignment, and
                    // holding the two buttons.
                    MeasurePolicy rowMeasurePolicy = B.O0_2.a(B.l.h(12), Alignment.Companion.getTop(), composer, 6);
                    int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer rowUpdater = W3.a_2.h(composer, rowMeasurePolicy, setMeasurePolicy, rowLocalMap, setCompositionLocalMap);
                    p.a_2.p(rowKeyHash, rowUpdater, setCompositeKeyHash, rowUpdater, reconcileNode);
                    Updater_2.set_impl_2(rowUpdater, rowModifier, setModifier);
                    // Cancel is always enabled and calls onCancel directly.
                    ProfileScreens.editActionButton("Cancel", true, this.onCancel, 0L, null, null, composer, 54, 56);
                    // Read again from the state rather than reusing the earlier pin value: "123"
                    // leaves Save disabled and "1234" enables it.
                    boolean pinComplete = ((String) mutableState.getValue()).length() == 4;
                    composer.startReplaceGroup(-853881534);
                    Function1 onSave = this.onPinChanged;
                    // The save handler is rebuilt when onSave changes. It also captures the
                    // MutableState, which is not a remember key.
                    boolean saveChanged = composer.changed(onSave);
                    Object saveHandler = composer.rememberedValue();
                    if (saveChanged || saveHandler == companion.getEmpty()) {
                        saveHandler = new SaveAction(onSave, mutableState, 1);
                        composer.updateRememberedValue(saveHandler);
                    }
                    Function0 onSaveClick = (Function0) saveHandler;
                    composer.endReplaceGroup();
                    ProfileScreens.editActionButton("Save", pinComplete, onSaveClick, 0L, null, null, composer, 0, 56);
                    // The three endNode calls close the row, then the column, then the box,
                    // matching the three startReusableNode calls; dropping one would leave a node
                    // open.
                    composer.endNode();
                    composer.endNode();
                    composer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the dialog nodes emitted earlier untouched.
                    composer.skipToGroupEnd();
                }
                // Returns Unit whether the body ran or was skipped.
                return Unit.INSTANCE;
            }
            // Kind 1 branch: the frame is the same, but the title is prefixed, the typography
            // comes from LocalTypography, and the PIN shown and its handler come straight from the
            // fields instead of a MutableState.
            default: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2107375184, changed, -1, "com.ralvonia.tv.screens.ProfilePinPromptDialog.<anonymous> (Screens.kt:1606)");
                    }
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    Modifier widthModifier = B.V0_2.v(modifierCompanion, 0.0F, 440, 1);
                    float cornerRadius = 18;
                    Modifier backgroundModifier = v.z_2.h(ClipKt.clip(widthModifier, J.g_2.b(cornerRadius)), ColorKt.Color(4279374873L), RectangleShapeKt.getRectangleShape());
                    long contentColor = p0.u_2.f;
                    Modifier boxModifier = B.f_2.B(v.z_2.j(backgroundModifier, 1, p0.u_2.c(0.12F, contentColor), J.g_2.b(cornerRadius)), 20);
                    MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                    int boxKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier materializedBoxModifier = ComposedModifierKt.materializeModifier(composer, boxModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 composeUiNode = ComposeUiNode.Companion.getConstructor();
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer boxUpdater = Updater_2.constructor_impl(composer);
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    Updater_2.set_impl_2(boxUpdater, boxMeasurePolicy, setMeasurePolicy);
                    Function2 setCompositionLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    Updater_2.set_impl_2(boxUpdater, compositionLocalMap, setCompositionLocalMap);
                    Integer boxKeyHashValue = boxKeyHash;
                    Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    Updater_2.init_impl_2(boxUpdater, boxKeyHashValue, setCompositeKeyHash);
                    Function1 reconcileNode = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                    Updater_2.reconcile_impl(boxUpdater, reconcileNode);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    Updater_2.set_impl_2(boxUpdater, materializedBoxModifier, setModifier);
                    MeasurePolicy columnMeasurePolicy = B.D_2.a(B.l.h(14), Alignment.Companion.getCenterHorizontally(), composer, 54);
                    int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer columnUpdater = W3.a_2.h(composer, columnMeasurePolicy, setMeasurePolicy, columnLocalMap, setCompositionLocalMap);
                    p.a_2.p(columnKeyHash, columnUpdater, setCompositeKeyHash, columnUpdater, reconcileNode);
                    Updater_2.set_impl_2(columnUpdater, columnModifier, setModifier);
                    // A profileName of "Kids" gives "Enter PIN for Kids"; a null name gives "Enter
                    // PIN for null" through string concatenation.
                    String title = "Enter PIN for " + this.profileName;
                    if (ComposerKt.isTraceInProgress()) {
                        // This trace pair around the typography read is emitted only while tracing
                        // is on and does not change the result.
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    ProvidableCompositionLocal typographyLocal = TypographyKt.getLocalTypography();
                    // Reads the theme typography from the composition; the same local is read
                    // again for the error style.
                    Typography typography = (Typography) composer.consume(typographyLocal);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    a0.k2_2.d(title, null, contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getTitleLarge(), composer, 384, 0, 131066);
                    Function1 onPinInput = this.onPinChanged;
                    // The field shows whatever text the caller passed; this body holds no PIN
                    // state of its own.
                    String pin = this.errorText;
                    // pin is also the value measured later for the Continue check, so the field
                    // text and the button state agree within one composition.
                    ProfileScreens.pinEntryField(pin, true, onPinInput, composer, 432);
                    composer.startReplaceGroup(-1212224049);
                    String error = this.pinError;
                    // Only a non-blank error is shown; the replace group keeps slots stable when
                    // it is absent.
                    if (error != null && !StringsKt.isBlank(error)) {
                        // The error color is built once, before the typography read, and used only
                        // for this line.
                        long errorColor = ColorKt.Color(4294929259L);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                        }
                        Typography errorTypography = (Typography) composer.consume(typographyLocal);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                        a0.k2_2.d(error, null, errorColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, errorTypography.getBodySmall(), composer, 384, 0, 131066);
                    }
                    composer.endReplaceGroup();
                    MeasurePolicy rowMeasurePolicy = B.O0_2.a(B.l.h(12), Alignment.Companion.getTop(), composer, 6);
                    int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer rowUpdater = W3.a_2.h(composer, rowMeasurePolicy, setMeasurePolicy, rowLocalMap, setCompositionLocalMap);
                    p.a_2.p(rowKeyHash, rowUpdater, setCompositeKeyHash, rowUpdater, reconcileNode);
                    Updater_2.set_impl_2(rowUpdater, rowModifier, setModifier);
                    ProfileScreens.editActionButton("Cancel", true, this.onCancel, 0L, null, null, composer, 54, 56);
                    // Continue is enabled only for exactly four characters, so "12345" and "" both
                    // disable it; clicking runs the onContinue action stored in pinState.
                    ProfileScreens.editActionButton("Continue", pin.length() == 4, (Function0) this.pinState, 0L, null, null, composer, 6, 56);
                    // Closes the row, the column and the box in that order, as in kind 0.
                    composer.endNode();
                    composer.endNode();
                    composer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
