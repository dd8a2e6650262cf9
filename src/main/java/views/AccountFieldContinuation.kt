package views

import android.net.Uri
import android.support.v4.media.session.ListSections
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.platform.LocalContext
import async.TaskScope
import checks.Requirements
import decoration.FieldContainers
import draw.DrawModifiers
import focus.FocusHandle
import focus.FocusModifiers
import fonts.Weights
import foundation.Decorations
import graphics.ColorShapes
import graphics.ColorValues
import icons.IconVectors
import app.catalog.Arrangements
import layout.BoxPolicies
import layout.ColumnArea
import layout.ColumnPolicies
import layout.InsetValues
import layout.InsetsAccess
import layout.InsetsHolder
import layout.RowPolicies
import layout.SelectionLambda
import layout.Sizing
import layout.Spacing
import layout.WeightModifier
import material.FieldMetrics
import material.FieldStyle
import material.IconElements
import material.TextElements
import material.ThemeElements
import material.ThemeLocals
import material.TypeScale
import measure.LayoutIds
import nodes.NodeProperties
import outline.Outlines
import render.DrawLambda
import shapes.ShapeFactory
import style.TextAlignment
import support.NodeSupport
import theme.Fonts
import tv.AuthStarting
import tv.AuthState
import tv.Authenticated
import app.screens.AwaitingAuthorization
import tv.DialogButtons
import app.screens.ErrorState
import tv.RequestingCode
import tv.SettingsWidgets
import tv.TvSingletons
import typography.TextAppearance
import ui.Alignments
import ui.Materializer
import ui.ModifierRoot
import ui.UiModifier
import util.DeviceInfo
import util.QrCodes
import util.TextUnits

/**
 * Composable lambda bodies for several screens, selected by [caseId].
 */
class AccountFieldContinuation(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val extra: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val caseId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Stores categories in primary, the loading state in secondary, onSelect in extra and
     * onDismiss in tertiary, with caseId 0. Argument order is not storage order.
     */
    constructor(
        categories: State<*>,
        onSelect: Function1<*, *>,
        onDismiss: Function0<*>,
        loading: State<*>,
    ) : this(categories, loading, onSelect, onDismiss, 0)

    /**
     * Stores profileName in primary, focusHandle in secondary, onDelete in extra and onCancel in
     * tertiary, with caseId 2. Cancel and delete swap places between arguments and fields.
     */
    constructor(
        profileName: String,
        onCancel: Function0<*>,
        focusHandle: FocusHandle,
        onDelete: Function0<*>,
    ) : this(profileName, focusHandle, onDelete, onCancel, 2)

    /**
     * Each caseId casts the four fields to the types its body expects, so a field layout that does
     * not match its case fails with ClassCastException during composition. The result is always
     * Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val defaultShape = ColorShapes.defaultShape
        val modifier = ModifierRoot.instance
        // Any caseId other than 0 to 3 falls to the last branch.
        when (caseId) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // Low two bits equal to 2 with skipping allowed means no input of this lambda
                // changed, so the previous output is kept. The other cases use the same test, or
                // shouldExecute with the same bits.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1751473364, changed, -1,
                                "com.ralvonia.mobile.MobileCategoriesListModal.<anonymous> (MobileGrid.kt:882)")
                    }
                    val fullSize = Sizing.fullSize
                    val scrim = Decorations.background(fullSize, ColorShapes.color(3858759680L), defaultShape)
                    val boxPolicy = BoxPolicies.policyFor(Alignments.start, false)
                    val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedBox = Materializer.materialize(composer, scrim)
                    val factory = NodeProperties.factory
                    // A node can only be emitted when the composer has an applier; invalidApplier
                    // throws otherwise. Every node below repeats this check.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    // On first composition a new layout node is created. On recomposition the node
                    // already in this slot is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val boxUpdater = Updater_2.constructor_impl(composer)
                    val setMeasurePolicy = NodeProperties.setMeasurePolicy
                    Updater_2.set_impl_2(boxUpdater, boxPolicy, setMeasurePolicy)
                    val setLocalMap = NodeProperties.setLocalMap
                    Updater_2.set_impl_2(boxUpdater, localMap, setLocalMap)
                    val setKeyHash = NodeProperties.setKeyHash
                    // The key hash is written only when the node is new. The set calls around it
                    // write only when their value differs from the last one.
                    Updater_2.init_impl_2(boxUpdater, keyHash, setKeyHash)
                    val reconcile = NodeProperties.reconcile
                    Updater_2.reconcile_impl(boxUpdater, reconcile)
                    val setModifier = NodeProperties.setModifier
                    Updater_2.set_impl_2(boxUpdater, materializedBox, setModifier)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-282936756, 6, -1,
                                "androidx.compose.foundation.layout.<get-systemBars> (WindowInsets.android.kt:184)")
                    }
                    val insetHolders = InsetsHolder.holders
                    val insets = InsetsAccess.current(composer)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                    // Content is inset by the system bar insets first, then padded on both sides
                    // by the side padding, with no extra vertical padding.
                    val columnModifier = Spacing.paddingSymmetric(
                            Spacing.insetsPadding(fullSize, insets.systemBars), GridMetrics.sidePadding, 0.0f, 2)
                    val columnPolicy = ColumnPolicies.policyFor(Arrangements.top, Alignments.startHorizontally, composer, 0)
                    val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val materializedColumn = Materializer.materialize(composer, columnModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val columnUpdater = Outlines.applyColumnPolicy(composer, columnPolicy, setMeasurePolicy,
                            columnLocalMap, setLocalMap)
                    NodeSupport.applyKeyHash(columnKeyHash, columnUpdater, setKeyHash, columnUpdater, reconcile)
                    Updater_2.set_impl_2(columnUpdater, materializedColumn, setModifier)
                    val columnScope = ColumnArea.instance
                    val headerModifier = Sizing.fillWidth(modifier, 1.0f)
                    // spaceBetween puts the title at the start of the row and the close button at
                    // the end.
                    val rowPolicy = RowPolicies.policyFor(Arrangements.spaceBetween, Alignments.centerVertically, composer, 54)
                    val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val materializedRow = Materializer.materialize(composer, headerModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Outlines.applyRowPolicy(composer, rowPolicy, setMeasurePolicy, rowLocalMap, setLocalMap)
                    NodeSupport.applyKeyHash(rowKeyHash, rowUpdater, setKeyHash, rowUpdater, reconcile)
                    Updater_2.set_impl_2(rowUpdater, materializedRow, setModifier)
                    val light = ColorValues.light
                    val titleSize = TextUnits.sp(28)
                    val headingFont = Fonts.heading
                    TextElements.text("Categories", null, light, titleSize, Weights.titleWeight, headingFont, 0L, null, 0L,
                            0, false, 0, 0, null, null, composer, 14180742, 0, 261930)
                    // The close button calls the dismiss callback held in tertiary.
                    val press = PressFeedback.pressable(false, tertiary as Function0<*>, null, null, composer, 0, 13)
                    // The press base sits inside the 40 size and the circular clip, and the
                    // overlay is chained after the light background, so it draws above the
                    // background.
                    val buttonModifier = Decorations.background(
                            DrawModifiers.clip(Sizing.size(modifier, 40f).then(press.base as UiModifier), ShapeFactory.circle),
                            light, defaultShape).then(press.overlay as UiModifier)
                    val center = Alignments.center
                    val buttonPolicy = BoxPolicies.policyFor(center, false)
                    val buttonKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val buttonLocalMap = composer.currentCompositionLocalMap
                    val materializedButton = Materializer.materialize(composer, buttonModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val buttonUpdater = NodeSupport.applyBoxPolicy(composer, buttonPolicy, setMeasurePolicy,
                            buttonLocalMap, setLocalMap)
                    NodeSupport.applyKeyHash(buttonKeyHash, buttonUpdater, setKeyHash, buttonUpdater, reconcile)
                    Updater_2.set_impl_2(buttonUpdater, materializedButton, setModifier)
                    val icon = IconVectors.headerButtonIcon()
                    val dark = ColorValues.dark
                    IconElements.icon(icon, null, Sizing.size(modifier, 24f), dark, composer, 3504, 0)
                    // The first end closes the button box and the second the header row. The
                    // column and outer box stay open for the body.
                    composer.endNode()
                    composer.endNode()
                    Spacing.spacer(Sizing.height(modifier, 20f), composer, 6)
                    val categories = primary as State<*>
                    // A non-empty list shows the scrolling list. An empty list shows the loading
                    // text while the flag in secondary is false, and the empty text once it is
                    // true. Each body has its own replace group key.
                    if (!(categories.value as List<*>).isEmpty()) {
                        composer.startReplaceGroup(177579173)
                        val listModifier = Sizing.fillWidth(columnScope.weight(modifier, 1.0f, true), 1.0f)
                        composer.startReplaceGroup(698467262)
                        // The list content lambda is rebuilt only when the categories State object
                        // or the onSelect instance changes. A new list value inside the same State
                        // does not rebuild it.
                        val categoriesChanged = composer.changed(categories)
                        val onSelect = extra as Function1<*, *>
                        val invalid = categoriesChanged or composer.changed(onSelect)
                        var content = composer.rememberedValue()
                        if (invalid || content == Composer.Empty) {
                            content = SelectionLambda(18, categories, onSelect)
                            composer.updateRememberedValue(content)
                        }
                        val listContent = content as Function1<*, *>
                        composer.endReplaceGroup()
                        ListSections.scrollingList(listModifier, null, null, null, null, null, false, null, listContent,
                                composer, 0, 510)
                        composer.endReplaceGroup()
                    } else if (!((secondary as State<*>).value as Boolean)) {
                        composer.startReplaceGroup(179023246)
                        // Weight 1 lets the message box take the column height left under the
                        // header, so the text centres in that space.
                        val messageModifier = Sizing.fillWidth(columnScope.weight(modifier, 1.0f, true), 1.0f)
                        val messagePolicy = BoxPolicies.policyFor(center, false)
                        val messageKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val messageLocalMap = composer.currentCompositionLocalMap
                        val materializedMessage = Materializer.materialize(composer, messageModifier)
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        val messageUpdater = NodeSupport.applyBoxPolicy(composer, messagePolicy, setMeasurePolicy,
                                messageLocalMap, setLocalMap)
                        NodeSupport.applyKeyHash(messageKeyHash, messageUpdater, setKeyHash, messageUpdater, reconcile)
                        Updater_2.set_impl_2(messageUpdater, materializedMessage, setModifier)
                        TextElements.text("Loading categories\u2026", null, ColorShapes.color(2583691263L), TextUnits.sp(16),
                                null, Fonts.body, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, null, composer,
                                12607878, 0, 260970)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(179557097)
                        val messageModifier = Sizing.fillWidth(columnScope.weight(modifier, 1.0f, true), 1.0f)
                        val messagePolicy = BoxPolicies.policyFor(center, false)
                        val messageKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val messageLocalMap = composer.currentCompositionLocalMap
                        val materializedMessage = Materializer.materialize(composer, messageModifier)
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        val messageUpdater = NodeSupport.applyBoxPolicy(composer, messagePolicy, setMeasurePolicy,
                                messageLocalMap, setLocalMap)
                        NodeSupport.applyKeyHash(messageKeyHash, messageUpdater, setKeyHash, messageUpdater, reconcile)
                        Updater_2.set_impl_2(messageUpdater, materializedMessage, setModifier)
                        TextElements.text("No categories configured", null, ColorShapes.color(2583691263L),
                                TextUnits.sp(16), null, Fonts.body, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, null,
                                composer, 12607878, 0, 260970)
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                    // The column and outer box opened at the start close here, after whichever
                    // body ran.
                    if (Outlines.endLayout(composer)) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // The body runs unless no input changed and skipping is allowed; otherwise
                // composition jumps to the group end.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(528115858, changed, -1,
                                "androidx.compose.material3.internal.CommonDecorationBox.<anonymous>.<anonymous> (TextFieldImpl.kt:255)")
                    }
                    // The "Container" layout id lets the enclosing layout find this box by id.
                    // Changing the string breaks that lookup.
                    val container = LayoutIds.layoutId(modifier, "Container")
                    // A property reference to the state's value is handed to the draw lambda, not
                    // the value read at this point.
                    val valueReference = (primary as MutableState<Any?>)::value
                    val containerShape = FieldContainers.containerOf(secondary as FieldStyle)
                    val baseSize = FieldMetrics.baseSize
                    val drawn = DrawModifiers.withDrawing(container,
                            DrawLambda(valueReference, extra as InsetValues, containerShape, 15))
                    val boxPolicy = BoxPolicies.policyFor(Alignments.start, true)
                    val keyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = Materializer.materialize(composer, drawn)
                    val factory = NodeProperties.factory
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater_2.constructor_impl(composer)
                    Updater_2.set_impl_2(updater, boxPolicy, NodeProperties.setMeasurePolicy)
                    Updater_2.set_impl_2(updater, localMap, NodeProperties.setLocalMap)
                    val setKeyHash = NodeProperties.setKeyHash
                    // The key hash is written only on insertion or when it differs from the one
                    // stored.
                    if (updater.inserting || updater.rememberedValue() != keyHash) {
                        Outlines.applyCompositeKeyHash(keyHash, updater, keyHash, setKeyHash)
                    }
                    Updater_2.set_impl_2(updater, materialized, NodeProperties.setModifier)
                    (tertiary as ComposableLambda).invoke(composer, 0)
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1960419623, changed, -1,
                                "com.ralvonia.tv.screens.ProfileDeleteConfirmDialog.<anonymous> (Screens.kt:1738)")
                    }
                    // The card is capped at 440 wide with no minimum beyond zero.
                    val limited = Sizing.limitWidth(modifier, 0.0f, 440f, 1)
                    val corner = 18f
                    val card = Decorations.background(DrawModifiers.clip(limited, ShapeFactory.rounded(corner)),
                            ColorShapes.color(4279374873L), defaultShape)
                    val light = ColorValues.light
                    // The border uses the same 18 corner as the clip, so its outline follows the
                    // card edge. The 20 padding sits inside the border.
                    val framed = Spacing.padding(
                            Decorations.border(card, 1f, ColorValues.withAlpha(0.12f, light), ShapeFactory.rounded(corner)),
                            20f)
                    val boxPolicy = BoxPolicies.policyFor(Alignments.start, false)
                    val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedBox = Materializer.materialize(composer, framed)
                    val factory = NodeProperties.factory
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val boxUpdater = Updater_2.constructor_impl(composer)
                    val setMeasurePolicy = NodeProperties.setMeasurePolicy
                    Updater_2.set_impl_2(boxUpdater, boxPolicy, setMeasurePolicy)
                    val setLocalMap = NodeProperties.setLocalMap
                    Updater_2.set_impl_2(boxUpdater, localMap, setLocalMap)
                    val setKeyHash = NodeProperties.setKeyHash
                    Updater_2.init_impl_2(boxUpdater, keyHash, setKeyHash)
                    val reconcile = NodeProperties.reconcile
                    Updater_2.reconcile_impl(boxUpdater, reconcile)
                    val setModifier = NodeProperties.setModifier
                    Updater_2.set_impl_2(boxUpdater, materializedBox, setModifier)
                    // 14 between title, message and button row, with all three centred
                    // horizontally.
                    val columnPolicy = ColumnPolicies.policyFor(Arrangements.spacedBy(14f), Alignments.centerHorizontally,
                            composer, 54)
                    val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val materializedColumn = Materializer.materialize(composer, modifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val columnUpdater = Outlines.applyColumnPolicy(composer, columnPolicy, setMeasurePolicy,
                            columnLocalMap, setLocalMap)
                    NodeSupport.applyKeyHash(columnKeyHash, columnUpdater, setKeyHash, columnUpdater, reconcile)
                    Updater_2.set_impl_2(columnUpdater, materializedColumn, setModifier)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1,
                                "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
                    }
                    val typeScaleLocal = ThemeLocals.typeScale
                    val titleScale = composer.consume(typeScaleLocal) as TypeScale
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                    TextElements.text("Delete Profile", null, light, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            titleScale.title, composer, 390, 0, 131066)
                    val message = "Are you sure you want to delete \"" + (primary as String) + "\"? This can't be undone."
                    val messageColor = ColorShapes.color(4290362048L)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1,
                                "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
                    }
                    val messageScale = composer.consume(typeScaleLocal) as TypeScale
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                    val captionStyle = messageScale.caption
                    TextElements.text(message, null, messageColor, 0L, null, null, 0L, TextAlignment(3), 0L, 0, false, 0,
                            0, null, captionStyle, composer, 384, 0, 130042)
                    val rowPolicy = RowPolicies.policyFor(Arrangements.spacedBy(12f), Alignments.top, composer, 6)
                    val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val materializedRow = Materializer.materialize(composer, modifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Outlines.applyRowPolicy(composer, rowPolicy, setMeasurePolicy, rowLocalMap, setLocalMap)
                    NodeSupport.applyKeyHash(rowKeyHash, rowUpdater, setKeyHash, rowUpdater, reconcile)
                    Updater_2.set_impl_2(rowUpdater, materializedRow, setModifier)
                    // The focus handle from secondary is attached to Cancel, so focus requested
                    // through it lands on Cancel rather than Delete.
                    val cancelModifier = FocusModifiers.requester(modifier, secondary as FocusHandle)
                    DialogButtons.dialogButton("Cancel", true, tertiary as Function0<*>, 0L, null, cancelModifier,
                            composer, 54, 24)
                    val deleteColor = ColorShapes.color(4294929259L)
                    // Delete alone gets a color of its own and no focus modifier.
                    DialogButtons.dialogButton("Delete", true, extra as Function0<*>, deleteColor, null, null, composer,
                            3126, 48)
                    // These three ends close the button row, the column and the framed box,
                    // innermost first.
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
            3 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1395796178, changed, -1,
                                "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous> (SettingsSections.kt:2042)")
                    }
                    composer.startReplaceGroup(-576489715)
                    val keyText = primary as String
                    // The click handler is rebuilt only when the key text or value text changes
                    // (compared with equals) or the scope changes (compared by identity). The
                    // MutableState in tertiary is not checked, so a new state object alone keeps
                    // the old handler.
                    val keyChanged = composer.changed(keyText)
                    val scope = secondary as TaskScope
                    val scopeChanged = keyChanged or composer.changedInstance(scope)
                    val valueText = extra as String
                    val invalid = scopeChanged or composer.changed(valueText)
                    var action = composer.rememberedValue()
                    if (invalid || action == Composer.Empty) {
                        action = AddonAction(keyText, scope, tertiary as MutableState<*>, valueText)
                        composer.updateRememberedValue(action)
                    }
                    val onClick = action as Function0<*>
                    composer.endReplaceGroup()
                    ThemeElements.button(onClick, null, false, null, null, null, TvSingletons.buttonLabel, composer,
                            805306368, 510)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
            else -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-576189631, changed, -1,
                                "com.ralvonia.tv.screens.TraktAuthenticationCard.<anonymous> (SettingsSections.kt:949)")
                    }
                    val gap = 12f
                    val padded = Spacing.padding(modifier, gap)
                    val top = Arrangements.top
                    val startHorizontally = Alignments.startHorizontally
                    val columnPolicy = ColumnPolicies.policyFor(top, startHorizontally, composer, 0)
                    val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedColumn = Materializer.materialize(composer, padded)
                    val factory = NodeProperties.factory
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val columnUpdater = Updater_2.constructor_impl(composer)
                    Updater_2.set_impl_2(columnUpdater, columnPolicy, NodeProperties.setMeasurePolicy)
                    Updater_2.set_impl_2(columnUpdater, localMap, NodeProperties.setLocalMap)
                    Updater_2.init_impl_2(columnUpdater, keyHash, NodeProperties.setKeyHash)
                    Updater_2.reconcile_impl(columnUpdater, NodeProperties.reconcile)
                    Updater_2.set_impl_2(columnUpdater, materializedColumn, NodeProperties.setModifier)
                    val serviceName = primary as String
                    // The heading is the service name held in primary followed by "
                    // Authentication". The same name is also passed to the action button.
                    val heading = serviceName + " Authentication"
                    val headingStyle = TextAppearance.copyWith(ThemeElements.typeScale(composer).body, 0L, 0L,
                            Weights.headingWeight, null, null, 0L, null, null, 0L, null, null, 16777211)
                    TextElements.text(heading, null, ColorValues.light, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, headingStyle, composer, 384, 0, 131066)
                    val smallGap = 8f
                    Spacing.spacer(Sizing.height(modifier, smallGap), composer, 6)
                    val starting = AuthStarting
                    val authState = secondary as AuthState
                    // AuthStarting, Authenticated and RequestingCode are compared with ==, while
                    // AwaitingAuthorization and ErrorState are matched by type. Each branch has
                    // its own replace group key, so moving between states replaces the emitted
                    // nodes rather than reusing them.
                    if (authState == starting) {
                        composer.startReplaceGroup(1683308455)
                        val bodyStyle = ThemeElements.typeScale(composer).body
                        TextElements.text("Starting\u2026", null, ColorShapes.color(4289769648L), 0L, null, null, 0L,
                                null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 390, 0, 131066)
                        composer.endReplaceGroup()
                    } else if (authState == Authenticated) {
                        composer.startReplaceGroup(1683599235)
                        val bodyStyle = ThemeElements.typeScale(composer).body
                        val statusColor = ColorShapes.color(4289769648L)
                        TextElements.text(extra as String, null, statusColor, 0L, null, null, 0L, null, 0L, 0, false, 0,
                                0, null, bodyStyle, composer, 384, 0, 131066)
                        // The action button and its 12 spacer appear only when a callback is
                        // given. Null leaves just the status text from extra.
                        val onAction = tertiary as Function0<*>?
                        if (onAction != null) {
                            Spacing.spacer(Sizing.height(modifier, gap), composer, 6)
                            SettingsWidgets.actionButton(onAction, serviceName, composer, 0)
                        }
                        composer.endReplaceGroup()
                    } else if (authState == RequestingCode) {
                        composer.startReplaceGroup(1684256156)
                        val bodyStyle = ThemeElements.typeScale(composer).body
                        TextElements.text("Getting device code\u2026", null, ColorShapes.color(4289769648L), 0L, null,
                                null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 390, 0, 131066)
                        composer.endReplaceGroup()
                    } else if (authState is AwaitingAuthorization) {
                        composer.startReplaceGroup(1684687955)
                        val context = composer.consume(LocalContext)
                        // The QR support answer is remembered and recomputed only when the Context
                        // read from LocalContext changes, not on every recomposition.
                        composer.startReplaceGroup(-1746771190)
                        val contextChanged = composer.changed(context)
                        var cached = composer.rememberedValue()
                        if (contextChanged || cached == Composer.Empty) {
                            cached = DeviceInfo.shouldShowQrCode(context)
                            composer.updateRememberedValue(cached)
                        }
                        val qrSupported = cached as Boolean
                        composer.endReplaceGroup()
                        // The QR layout needs both device support and a non-blank verification
                        // URL. Otherwise the plain-text instructions in the else branch are shown.
                        val showQr = qrSupported && !authState.verificationUrl.isBlank()
                        // The code display is remembered once and invoked in whichever of the two
                        // layouts is chosen, so both show the same content.
                        val codeContent = ComposableLambdaKt.rememberComposableLambda(-1629890703, true,
                                AuthStateContent(authState, 6), composer, 54)
                        val footer = TvSingletons.authFooter
                        if (showQr) {
                            composer.startReplaceGroup(1686269575)
                            val verificationUrl = authState.verificationUrl
                            val userCode = authState.userCode
                            var qrLink = verificationUrl.trim()
                            var encodedCode = userCode.trim()
                            // Activation pages get the user code attached so the scanned link pre-fills it.
                            if (!qrLink.isBlank() && !encodedCode.isBlank() && !qrLink.contains(encodedCode, true)) {
                                // Reaching here means both link and code are non-blank and the
                                // link does not already hold the code in any letter case. Trailing
                                // slashes are dropped so ".../activate/" and ".../activate" both
                                // pass the suffix test, and the code is joined with exactly one
                                // slash.
                                val base = qrLink.trimEnd('/')
                                // Only a link whose path ends in "/activate" (any case) is
                                // rewritten. Any other link is used trimmed, without the code.
                                if (base.endsWith("/activate", true)) {
                                    // A link with no readable host, or one that fails to parse,
                                    // yields an empty host and so takes the path form below.
                                    val host = runCatching { Uri.parse(base).host }.getOrNull() ?: ""
                                    // The host named here and its subdomains take the code as a
                                    // query parameter. Every other host takes it as a path
                                    // segment.
                                    if (!host.equals("auth-link.example", ignoreCase = true)
                                            && !host.endsWith(".auth-link.example", true)) {
                                        // A code made only of letters, digits and '-' goes into
                                        // the path as it is. Any other character makes the whole
                                        // code percent-encoded once. Example: "AB12-CD" gives
                                        // ".../activate/AB12-CD", while "AB 12" gives
                                        // ".../activate/AB%2012".
                                        for (index in 0 until encodedCode.length) {
                                            val ch = encodedCode[index]
                                            if (!Character.isLetterOrDigit(ch) && ch != '-') {
                                                encodedCode = Uri.encode(encodedCode)
                                                break
                                            }
                                        }
                                        qrLink = base + "/" + encodedCode
                                    } else {
                                        // The query value is always encoded, whatever characters
                                        // the code holds. For example "AB12" gives
                                        // ".../activate?code=AB12".
                                        qrLink = base + "?code=" + Uri.encode(encodedCode)
                                    }
                                }
                            }
                            // Shown address: no scheme, no trailing code segment and no leading "www.".
                            val trimmedUrl = authState.verificationUrl.trim()
                            val withoutScheme = trimmedUrl.substringAfter("://", trimmedUrl).trimEnd('/')
                            val trimmedCode = userCode.trim()
                            // The code segment is matched case-insensitively and only when a slash
                            // precedes it. dropLast removes the code plus that slash, so a code
                            // that merely ends a longer segment is left in place.
                            val displayUrl = (if (!trimmedCode.isBlank() && withoutScheme.endsWith("/" + trimmedCode, true))
                                withoutScheme.dropLast(trimmedCode.length + 1) else withoutScheme).removePrefix("www.")
                            val rowModifier = Sizing.fillWidth(modifier, 1.0f)
                            val centerVertically = Alignments.centerVertically
                            val rowPolicy = RowPolicies.policyFor(Arrangements.start, centerVertically, composer, 48)
                            val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                            val rowLocalMap = composer.currentCompositionLocalMap
                            val materializedRow = Materializer.materialize(composer, rowModifier)
                            val rowFactory = NodeProperties.factory
                            if (composer.applier == null) {
                                ComposablesKt.invalidApplier()
                            }
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(rowFactory)
                            } else {
                                composer.useNode()
                            }
                            val rowUpdater = Updater_2.constructor_impl(composer)
                            val setMeasurePolicy = NodeProperties.setMeasurePolicy
                            Updater_2.set_impl_2(rowUpdater, rowPolicy, setMeasurePolicy)
                            val setLocalMap = NodeProperties.setLocalMap
                            Updater_2.set_impl_2(rowUpdater, rowLocalMap, setLocalMap)
                            val setKeyHash = NodeProperties.setKeyHash
                            Updater_2.init_impl_2(rowUpdater, rowKeyHash, setKeyHash)
                            val reconcile = NodeProperties.reconcile
                            Updater_2.reconcile_impl(rowUpdater, reconcile)
                            val setModifier = NodeProperties.setModifier
                            Updater_2.set_impl_2(rowUpdater, materializedRow, setModifier)
                            QrCodes.qrCode(qrLink, null, 140f, composer, 384)
                            Spacing.spacer(Sizing.width(modifier, 16f), composer, 6)
                            // Weights must be greater than zero or composition fails with this
                            // message. The constant 1.0 always passes.
                            if (!(1.0f > 0.0)) {
                                Requirements.fail("invalid weight; must be greater than zero")
                            }
                            // The text column takes the row width left after the 140 QR code and
                            // the 16 spacer.
                            val weighted = WeightModifier(1.0f, true)
                            val textPolicy = ColumnPolicies.policyFor(Arrangements.top, startHorizontally, composer, 0)
                            val textKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                            val textLocalMap = composer.currentCompositionLocalMap
                            val materializedText = Materializer.materialize(composer, weighted)
                            if (composer.applier == null) {
                                ComposablesKt.invalidApplier()
                            }
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(rowFactory)
                            } else {
                                composer.useNode()
                            }
                            val textUpdater = Outlines.applyColumnPolicy(composer, textPolicy, setMeasurePolicy,
                                    textLocalMap, setLocalMap)
                            NodeSupport.applyKeyHash(textKeyHash, textUpdater, setKeyHash, textUpdater, reconcile)
                            Updater_2.set_impl_2(textUpdater, materializedText, setModifier)
                            val scanStyle = ThemeElements.typeScale(composer).caption
                            TextElements.text("Scan the QR code with your phone, or go to", null,
                                    ColorShapes.color(4289769648L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                    scanStyle, composer, 390, 0, 131066)
                            val urlStyle = TextAppearance.copyWith(ThemeElements.typeScale(composer).body, 0L, 0L,
                                    Weights.headingWeight, null, null, 0L, null, null, 0L, null, null, 16777211)
                            TextElements.text(displayUrl, null, ColorValues.light, 0L, null, null, 0L, null, 0L, 2, false,
                                    1, 0, null, urlStyle, composer, 384, 24960, 110586)
                            val enterStyle = ThemeElements.typeScale(composer).caption
                            TextElements.text("and enter this code:", null, ColorShapes.color(4289769648L), 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, enterStyle, composer, 390, 0, 131066)
                            Spacing.spacer(Sizing.height(modifier, 6f), composer, 6)
                            codeContent.invoke(composer, 6)
                            Spacing.spacer(Sizing.height(modifier, smallGap), composer, 6)
                            footer.invoke(composer, 6)
                            composer.endNode()
                            composer.endNode()
                            // Three ends close the text column, the QR row and then this branch's
                            // replace group, in that order.
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1688358417)
                            // This form shows verificationUrl untrimmed, unlike the QR link and
                            // shown address built in the QR branch.
                            val instructions = "Open " + authState.verificationUrl + " and enter this code:"
                            val bodyStyle = ThemeElements.typeScale(composer).body
                            TextElements.text(instructions, null, ColorShapes.color(4289769648L), 0L, null, null, 0L,
                                    null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 384, 0, 131066)
                            val mediumGap = 10f
                            Spacing.spacer(Sizing.height(modifier, mediumGap), composer, 6)
                            codeContent.invoke(composer, 6)
                            Spacing.spacer(Sizing.height(modifier, mediumGap), composer, 6)
                            footer.invoke(composer, 6)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else {
                        // A state matching none of the branches throws
                        // NoWhenBranchMatchedException. An empty replace group is opened and
                        // closed first so group starts and ends stay paired.
                        if (authState !is ErrorState) {
                            composer.startReplaceGroup(-1746811350)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(1688921408)
                        val errorMessage = authState.message
                        val bodyStyle = ThemeElements.typeScale(composer).body
                        TextElements.text(errorMessage, null, ColorShapes.color(4294937216L), 0L, null, null, 0L, null,
                                0L, 0, false, 0, 0, null, bodyStyle, composer, 384, 0, 131066)
                        composer.endReplaceGroup()
                    }
                    // Closes the padded column opened at the start of this case. Every state
                    // branch emits into that column.
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
        }
        return Unit
    }
}
