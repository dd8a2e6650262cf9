package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import composition.ContentLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import layout.BoxLayout;

/**
 * Composable body shared by two PIN dialogs, selected by kind. Both build three nested layout
 * nodes (box, column, row) holding a title, optional text, the PIN field, an optional error and
 * the buttons.
 */
public final class PinDialogContent implements Function2 {
    // 0: body of the PIN setup dialog, 1: body of the PIN prompt dialog
    public final int kind;
    public final String profileName;
    // kind 0: optional subtitle; kind 1: the PIN entered so far
    public final String errorText;
    public final String pinError;
    // kind 0: MutableState holding the PIN; kind 1: the continue action
    public final Object pinState;
    public final Function0 onCancel;
    /**
     * In kind 0 this is the save callback, wrapped by the Save button's action. In kind 1 it
     * receives each PIN edit.
     */
    public final Function1 onPinChanged;

    /**
     * Setup-dialog constructor. pinState must be a MutableState holding a non-null String, because
     * its value is cast to String and its length is read.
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
     * Prompt-dialog constructor. onContinue is stored in pinState and cast back to Function0 for
     * the Continue button.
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
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Skips only when the caller marks the arguments unchanged (low two bits equal 2)
                // and the composer allows skipping. Otherwise the whole body runs.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1547683947, changed, -1, "com.ralvonia.tv.screens.ProfilePinConfigDialog.<anonymous> (Screens.kt:1668)");
                    }
                    i0.p_2 modifierCompanion = i0.p_2.a;
                    i0.s_2 widthModifier = B.V0_2.v(modifierCompanion, 0.0F, 440, 1);
                    float cornerRadius = 18;
                    i0.s_2 backgroundModifier = v.z_2.h(m0.i_2.c(widthModifier, J.g_2.b(cornerRadius)), p0.D_2.e(4279374873L), p0.D_2.b);
                    long contentColor = p0.u_2.f;
                    i0.s_2 boxModifier = B.f_2.B(v.z_2.j(backgroundModifier, 1, p0.u_2.c(0.12F, contentColor), J.g_2.b(cornerRadius)), 20);
                    G0.a0_2 boxMeasurePolicy = B.t_2.d(i0.c_2.a, false);
                    int boxKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
                    i0.s_2 materializedBoxModifier = i0.a_2.c(composer, boxModifier);
                    I0.h_2.g.getClass();
                    I0.f_2 composeUiNode = I0.g_2.b;
                    // Emitting a node without an applier is an error, and invalidApplier throws
                    // rather than building a detached tree.
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    // A node is created only while inserting and reused on recomposition, so the
                    // node tree stays in step with the slot table.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer boxUpdater = Updater.constructor_impl(composer);
                    I0.e_2 setMeasurePolicy = I0.g_2.f;
                    Updater.set_impl_2(boxUpdater, boxMeasurePolicy, setMeasurePolicy);
                    I0.e_2 setCompositionLocalMap = I0.g_2.e;
                    Updater.set_impl_2(boxUpdater, compositionLocalMap, setCompositionLocalMap);
                    Integer boxKeyHashValue = boxKeyHash;
                    I0.e_2 setCompositeKeyHash = I0.g_2.g;
                    Updater.init_impl_2(boxUpdater, boxKeyHashValue, setCompositeKeyHash);
                    I0.d_2 reconcileNode = I0.g_2.h;
                    Updater.reconcile_impl(boxUpdater, reconcileNode);
                    I0.e_2 setModifier = I0.g_2.d;
                    Updater.set_impl_2(boxUpdater, materializedBoxModifier, setModifier);
                    B.E_2 columnMeasurePolicy = B.D_2.a(B.l.h(14), i0.c_2.q, composer, 54);
                    int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
                    i0.s_2 columnModifier = i0.a_2.c(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer columnUpdater = BoxLayout.setUpColumnNode(composer, columnMeasurePolicy, setMeasurePolicy, columnLocalMap, setCompositionLocalMap);
                    ContentLayout.applyCompositeKeyHash(columnKeyHash, columnUpdater, setCompositeKeyHash, columnUpdater, reconcileNode);
                    Updater.set_impl_2(columnUpdater, columnModifier, setModifier);
                    T0.O_2 titleStyle = app.animation.W0_2.o(composer).g;
                    a0.k2_2.d(this.profileName, null, contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 384, 0, 131066);
                    // The optional subtitle sits in its own replace group with a fixed key.
                    // Showing or hiding it then does not shift the slots of the PIN field and
                    // buttons that follow.
                    composer.startReplaceGroup(385166547);
                    String subtitle = this.errorText;
                    // A null or blank subtitle (for example "  ") is not shown.
                    if (subtitle != null && !StringsKt.isBlank(subtitle)) {
                        a0.k2_2.d(subtitle, null, p0.D_2.e(4290362048L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, app.animation.W0_2.o(composer).l, composer, 384, 0, 131066);
                    }
                    composer.endReplaceGroup();
                    MutableState mutableState = (MutableState) this.pinState;
                    String pin = (String) mutableState.getValue();
                    composer.startReplaceGroup(385180029);
                    // The input handler is created once, on first composition, and reused
                    // afterwards. pinState must therefore stay the same MutableState instance for
                    // the dialog's lifetime.
                    Object pinChangeHandler = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion_2;
                    if (pinChangeHandler == companion.getEmpty()) {
                        pinChangeHandler = new AccountRetryContinuation(mutableState, 17);
                        composer.updateRememberedValue(pinChangeHandler);
                    }
                    Function1 onPinInput = (Function1) pinChangeHandler;
                    composer.endReplaceGroup();
                    ProfileScreens.pinEntryField(pin, true, onPinInput, composer, 3504);
                    composer.startReplaceGroup(385181805);
                    // Same rule as the subtitle: a null or blank error is not shown, and its group
                    // keeps the later slots aligned.
                    String error = this.pinError;
                    if (error != null && !StringsKt.isBlank(error)) {
                        a0.k2_2.d(error, null, p0.D_2.e(4294929259L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, app.animation.W0_2.o(composer).l, composer, 384, 0, 131066);
                    }
                    composer.endReplaceGroup();
                    B.Q0_2 rowMeasurePolicy = B.O0_2.a(B.l.h(12), i0.c_2.m, composer, 6);
                    int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                    i0.s_2 rowModifier = i0.a_2.c(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer rowUpdater = BoxLayout.setUpRowNode(composer, rowMeasurePolicy, setMeasurePolicy, rowLocalMap, setCompositionLocalMap);
                    ContentLayout.applyCompositeKeyHash(rowKeyHash, rowUpdater, setCompositeKeyHash, rowUpdater, reconcileNode);
                    Updater.set_impl_2(rowUpdater, rowModifier, setModifier);
                    ProfileScreens.editActionButton("Cancel", true, this.onCancel, 0L, null, null, composer, 54, 56);
                    // Save is enabled only at exactly 4 characters. "123" and "12345" leave it
                    // disabled, while "1234" enables it.
                    boolean pinComplete = ((String) mutableState.getValue()).length() == 4;
                    composer.startReplaceGroup(-853881534);
                    Function1 onSave = this.onPinChanged;
                    // The save action is rebuilt whenever the callback changes, so a click always
                    // reaches the current callback rather than one captured earlier.
                    boolean saveChanged = composer.changed(onSave);
                    Object saveHandler = composer.rememberedValue();
                    if (saveChanged || saveHandler == companion.getEmpty()) {
                        saveHandler = new SaveAction(onSave, mutableState, 1);
                        composer.updateRememberedValue(saveHandler);
                    }
                    Function0 onSaveClick = (Function0) saveHandler;
                    composer.endReplaceGroup();
                    ProfileScreens.editActionButton("Save", pinComplete, onSaveClick, 0L, null, null, composer, 0, 56);
                    // The three endNode calls close row, column and box in reverse order of the
                    // three startReusableNode calls. Each start needs exactly one matching end.
                    composer.endNode();
                    composer.endNode();
                    composer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipped, the previous output of this group is kept as it is.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2107375184, changed, -1, "com.ralvonia.tv.screens.ProfilePinPromptDialog.<anonymous> (Screens.kt:1606)");
                    }
                    i0.p_2 modifierCompanion = i0.p_2.a;
                    i0.s_2 widthModifier = B.V0_2.v(modifierCompanion, 0.0F, 440, 1);
                    float cornerRadius = 18;
                    i0.s_2 backgroundModifier = v.z_2.h(m0.i_2.c(widthModifier, J.g_2.b(cornerRadius)), p0.D_2.e(4279374873L), p0.D_2.b);
                    long contentColor = p0.u_2.f;
                    i0.s_2 boxModifier = B.f_2.B(v.z_2.j(backgroundModifier, 1, p0.u_2.c(0.12F, contentColor), J.g_2.b(cornerRadius)), 20);
                    G0.a0_2 boxMeasurePolicy = B.t_2.d(i0.c_2.a, false);
                    int boxKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
                    i0.s_2 materializedBoxModifier = i0.a_2.c(composer, boxModifier);
                    I0.h_2.g.getClass();
                    I0.f_2 composeUiNode = I0.g_2.b;
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer boxUpdater = Updater.constructor_impl(composer);
                    I0.e_2 setMeasurePolicy = I0.g_2.f;
                    Updater.set_impl_2(boxUpdater, boxMeasurePolicy, setMeasurePolicy);
                    I0.e_2 setCompositionLocalMap = I0.g_2.e;
                    Updater.set_impl_2(boxUpdater, compositionLocalMap, setCompositionLocalMap);
                    Integer boxKeyHashValue = boxKeyHash;
                    I0.e_2 setCompositeKeyHash = I0.g_2.g;
                    Updater.init_impl_2(boxUpdater, boxKeyHashValue, setCompositeKeyHash);
                    I0.d_2 reconcileNode = I0.g_2.h;
                    Updater.reconcile_impl(boxUpdater, reconcileNode);
                    I0.e_2 setModifier = I0.g_2.d;
                    Updater.set_impl_2(boxUpdater, materializedBoxModifier, setModifier);
                    B.E_2 columnMeasurePolicy = B.D_2.a(B.l.h(14), i0.c_2.q, composer, 54);
                    int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
                    i0.s_2 columnModifier = i0.a_2.c(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer columnUpdater = BoxLayout.setUpColumnNode(composer, columnMeasurePolicy, setMeasurePolicy, columnLocalMap, setCompositionLocalMap);
                    ContentLayout.applyCompositeKeyHash(columnKeyHash, columnUpdater, setCompositeKeyHash, columnUpdater, reconcileNode);
                    Updater.set_impl_2(columnUpdater, columnModifier, setModifier);
                    String title = "Enter PIN for " + this.profileName;
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    ProvidableCompositionLocal typographyLocal = a0.y2_2.a;
                    a0.x2_2 typography = (a0.x2_2) composer.consume(typographyLocal);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    a0.k2_2.d(title, null, contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.g, composer, 384, 0, 131066);
                    Function1 onPinInput = this.onPinChanged;
                    // In this kind errorText holds the PIN typed so far. It must be non-null,
                    // because its length gates Continue.
                    String pin = this.errorText;
                    ProfileScreens.pinEntryField(pin, true, onPinInput, composer, 432);
                    composer.startReplaceGroup(-1212224049);
                    String error = this.pinError;
                    // A null or blank error is not shown. The replace group keeps the button row's
                    // slots in place either way.
                    if (error != null && !StringsKt.isBlank(error)) {
                        long errorColor = p0.D_2.e(4294929259L);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                        }
                        a0.x2_2 errorTypography = (a0.x2_2) composer.consume(typographyLocal);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                        a0.k2_2.d(error, null, errorColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, errorTypography.l, composer, 384, 0, 131066);
                    }
                    composer.endReplaceGroup();
                    B.Q0_2 rowMeasurePolicy = B.O0_2.a(B.l.h(12), i0.c_2.m, composer, 6);
                    int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                    i0.s_2 rowModifier = i0.a_2.c(composer, modifierCompanion);
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(composeUiNode);
                    } else {
                        composer.useNode();
                    }
                    Composer rowUpdater = BoxLayout.setUpRowNode(composer, rowMeasurePolicy, setMeasurePolicy, rowLocalMap, setCompositionLocalMap);
                    ContentLayout.applyCompositeKeyHash(rowKeyHash, rowUpdater, setCompositeKeyHash, rowUpdater, reconcileNode);
                    Updater.set_impl_2(rowUpdater, rowModifier, setModifier);
                    ProfileScreens.editActionButton("Cancel", true, this.onCancel, 0L, null, null, composer, 54, 56);
                    // Continue, like Save, needs exactly 4 characters. In this kind pinState holds
                    // the continue action.
                    ProfileScreens.editActionButton("Continue", pin.length() == 4, (Function0) this.pinState, 0L, null, null, composer, 6, 56);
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
