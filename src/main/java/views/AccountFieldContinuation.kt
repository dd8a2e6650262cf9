/*
 * Works as a composable lambda body: invoke receives a Composer and a changed bitmask, and caseId
 * picks which UI it emits. Case 0 draws a full-screen scrim box. Inside sits a column padded by
 * the system-bar insets, with a header row, a spacer, and a body chosen from the two State fields.
 * Case 1 builds a container box whose drawing reads a MutableState, then runs tertiary as the
 * box's content. The secondary constructor maps its four arguments onto the positional fields case
 * 0 casts them back from, so both must keep the same order.
 */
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
     * Reorders its arguments into the primary fields: categories becomes primary, loading becomes
     * secondary, onSelect becomes extra, onDismiss becomes tertiary, and caseId is fixed at 0.
     * Case 0 relies on exactly this mapping when it casts the fields back.
     */
    constructor(
        categories: State<*>,
        onSelect: Function1<*, *>,
        onDismiss: Function0<*>,
        loading: State<*>,
    ) : this(categories, loading, onSelect, onDismiss, 0)

    /**
     * composerArg must be a Composer and changedArg a Number, or the casts throw. Every path
     * returns Unit, and a caseId other than 0 or 1 emits nothing.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Shared by both branches: defaultShape is passed to every background call, and modifier
        // is the empty root that each chain below starts from.
        val defaultShape = ColorShapes.defaultShape
        val modifier = ModifierRoot.instance
        // The ProfileDeleteConfirmDialog branch (caseId 2) is app/screens/ProfileDeleteConfirmDialogContent.kt, the
        // ThirdPartyAddonSettingsSection branch (caseId 3) the remove confirm of app/screens/SettingsSections.kt and the
        // TraktAuthenticationCard branch (caseId 4 and up) app/screens/TraktAuthenticationCardContent.kt.
        when (caseId) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // The low two bits of changed equal 2 when nothing this lambda reads has changed.
                // Only then, and only if the composer permits skipping, is the whole group reused.
                // For example, changed = 6 gives 6 and 3 = 2 and may skip, while changed = 7 gives
                // 3 and recomposes.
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
                    // The composite key hash identifies this position in the composition and is
                    // stored on the node, so state saved for the node can be matched back to it
                    // later.
                    val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedBox = Materializer.materialize(composer, scrim)
                    val factory = NodeProperties.factory
                    // Every emitted node follows the same sequence: check the applier, call
                    // startReusableNode, create the node when inserting or reuse the existing one
                    // otherwise, and then write its properties. Each start must later be matched
                    // by an endNode.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Writes the measure policy, local map, key hash, reconcile step and
                    // materialized modifier onto the outer box, in the same order the column, row
                    // and button use through helpers.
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
                    // The system-bar insets lookup is wrapped in its own trace event, which is
                    // closed right after the insets are read.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-282936756, 6, -1,
                                "androidx.compose.foundation.layout.<get-systemBars> (WindowInsets.android.kt:184)")
                    }
                    val insetHolders = InsetsHolder.holders
                    val insets = InsetsAccess.current(composer)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                    // The system-bar insets are applied first, inside the full-size box.
                    // GridMetrics.sidePadding is then added horizontally with 0 vertically, so
                    // content clears the bars and gets side margins on top of them.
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
                    // With spaceBetween, the title sits at the start of the row and the circular
                    // button at the end, centered vertically against the taller title.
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
                    // tertiary, which is onDismiss when built through the secondary constructor,
                    // runs when the button is pressed. press supplies two modifier parts, one
                    // placed before clipping and one after the background.
                    val press = PressFeedback.pressable(false, tertiary as Function0<*>, null, null, composer, 0, 13)
                    // The chain is: size 40, then press.base, then the circle clip, then the light
                    // background, then press.overlay. Clipping before the background keeps the
                    // fill circular. Adding the overlay last places it after the fill in the
                    // chain.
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
                    // A 24 icon centered in the 40 box leaves (40 - 24) / 2 = 8 on each side.
                    IconElements.icon(icon, null, Sizing.size(modifier, 24f), dark, composer, 3504, 0)
                    // The first endNode closes the button and the second closes the header row.
                    // The column and outer box stay open, so each body branch below must keep its
                    // own nodes balanced.
                    composer.endNode()
                    composer.endNode()
                    // The spacer adds a fixed 20 gap between the header row and whichever body
                    // follows.
                    Spacing.spacer(Sizing.height(modifier, 20f), composer, 6)
                    // There are three bodies. A non-empty list shows the scrolling list. An empty
                    // list with secondary false shows the loading text. An empty list with
                    // secondary true shows the empty message. Each body uses a distinct
                    // replace-group key, so switching between them replaces the old content.
                    val categories = primary as State<*>
                    if (!(categories.value as List<*>).isEmpty()) {
                        composer.startReplaceGroup(177579173)
                        // A weight of 1 with fill true gives the list all the column height left
                        // after the header and the 20 spacer.
                        val listModifier = Sizing.fillWidth(columnScope.weight(modifier, 1.0f, true), 1.0f)
                        composer.startReplaceGroup(698467262)
                        // The two changed() calls are joined with a non-short-circuit `or`, so
                        // both always run and the composer's slot reads stay in the same order on
                        // every pass.
                        val categoriesChanged = composer.changed(categories)
                        val onSelect = extra as Function1<*, *>
                        val invalid = categoriesChanged or composer.changed(onSelect)
                        var content = composer.rememberedValue()
                        // Composer.Empty marks the first composition. The SelectionLambda is
                        // rebuilt only then, or when the categories state object or onSelect
                        // identity changes. Otherwise the remembered content is reused.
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
                        // This uses the same weighted full-width box as the list, so the centered
                        // message sits in the middle of the space below the header.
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
                        // This closes only the message box. The column remains open for the call
                        // that follows the branches.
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
                        // Drawn with the same color, size, font and alignment as the loading text,
                        // so the two states differ only in wording.
                        TextElements.text("No categories configured", null, ColorShapes.color(2583691263L),
                                TextUnits.sp(16), null, Fonts.body, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, null,
                                composer, 12607878, 0, 260970)
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                    // The trace end is emitted only when Outlines.endLayout returns true.
                    if (Outlines.endLayout(composer)) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // shouldExecute runs the body unless the low two bits of changed equal 2. The low
                // bit is passed separately as a force flag. For example, changed = 2 may skip,
                // while changed = 3 always executes.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(528115858, changed, -1,
                                "androidx.compose.material3.internal.CommonDecorationBox.<anonymous>.<anonymous> (TextFieldImpl.kt:255)")
                    }
                    // Tagging the box with the "Container" layout id lets an enclosing layout find
                    // and measure this child by that id.
                    val container = LayoutIds.layoutId(modifier, "Container")
                    // A bound reference to value is passed instead of the current value, so the
                    // drawing lambda reads the MutableState each time it runs.
                    val valueReference = (primary as MutableState<Any?>)::value
                    // secondary must be a FieldStyle and extra an InsetValues, or these casts
                    // throw.
                    val containerShape = FieldContainers.containerOf(secondary as FieldStyle)
                    val baseSize = FieldMetrics.baseSize
                    val drawn = DrawModifiers.withDrawing(container,
                            DrawLambda(valueReference, extra as InsetValues, containerShape, 15))
                    val boxPolicy = BoxPolicies.policyFor(Alignments.start, true)
                    // This branch uses getCurrentCompositeKeyHash directly, whereas case 0 takes
                    // the hashCode of getCurrentCompositeKeyHashCode.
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
                    // The key hash is written only for a new node or when the stored value
                    // differs, which avoids a redundant write on every recomposition.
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
                    // The group is reused as-is when shouldExecute refuses.
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned for every caseId, matching the Function2 contract the composable lambda
        // expects.
        return Unit
    }
}
