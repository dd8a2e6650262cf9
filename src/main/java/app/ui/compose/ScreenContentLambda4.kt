/*
 * A Function3 whose kind picks one of three composable bodies. Kind 0 draws a settings section: a
 * title, spacers and a card that hosts a ScreenContentLambda1. Kind 1 draws a button label that
 * depends on a sending flag and on fetched metadata. Any other kind draws a row of four PIN boxes
 * from the entered string. Each body takes the Composer as the second argument and change flags as
 * the third, and skips its group when nothing changed and the composer is skipping. The meaning of
 * input depends on kind: a State, a MutableState of TmdbAdditionalMeta, or the PIN String.
 */
package app.ui.compose

import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.internal.ComposableLambdaKt
import app.animation.MaterialTypography
import app.animation.TextElements
import app.animation.TypographyLocal
import app.catalog.ArrangementsHelper
import app.catalog.BoxMeasure
import app.catalog.LayoutModifiers
import app.catalog.RowMeasure
import app.catalog.SizeModifiers
import app.clip.ClipModifiers
import app.draw.BackgroundModifiers
import app.graphics.ColorValues
import app.graphics.GraphicsValues
import app.layout.ContentLayout
import app.node.NodeSetters
import app.shape.ShapeFactory
import app.tmdb.TmdbAdditionalMeta
import app.util.AlignmentValues
import app.util.ModifierCompanion
import app.util.ModifierMaterializer

/**
 * input is typed Any because its real type changes with kind. The casts happen inside each branch,
 * so a mismatch fails during composition, not at construction.
 */
class ScreenContentLambda4(
    val input: Any,
    val flagState: MutableState<Boolean>,
    val kind: Int // 0 = link filtering section, 1 = scrobble button label, else = PIN entry boxes
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * This constructor takes flagState first and fixes kind at 1, so input must be the metadata
     * state that the label branch casts.
     */
    constructor(
        flagState: MutableState<Boolean>,
        input: MutableState<TmdbAdditionalMeta?>
    ) : this(input, flagState, 1)

    /**
     * p1 is never read by any branch, and every branch ends by returning Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // ItemScope lambda
            0 -> {
                val composer = (p2 as Composer)
                // The body runs when p3's change flags show a change or the composer is not
                // skipping. Otherwise the group is skipped and the nodes already emitted stay as
                // they are.
                if ((((p3 as Number).toInt() and 17) != 16) || !composer.skipping) {
                    // Tracing is bracketed only while a trace is in progress, and each
                    // traceEventStart is paired with a traceEventEnd in the same branch.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -1225394310,
                            p3.toInt(),
                            -1,
                            "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:716)"
                        )
                    }
                    MobileScreenHeaders.sectionTitle(composer, 6, "Link Filtering")
                    // The bare ModifierCompanion is the base for both spacers, which put 8 above
                    // the card and 20 below it.
                    val modifier = ModifierCompanion
                    LayoutModifiers.spacer(
                        SizeModifiers.height(
                            modifier,
                            8f
                        ), composer, 6
                    )
                    // Both states go to ScreenContentLambda1 kind 0. rememberComposableLambda with
                    // a fixed key keeps one lambda instance across recompositions, so the card's
                    // content is not rebuilt as a new object each time.
                    val theFlagState = input as State<*>
                    val uiFlagState = (flagState as MutableState<Boolean>)
                    MobileScreenHeaders.settingsCard(
                        ComposableLambdaKt.rememberComposableLambda(
                            1273135802, true, ScreenContentLambda1(
                                0,
                                uiFlagState,
                                theFlagState
                            ), composer, 54
                        ), composer, 6
                    )
                    LayoutModifiers.spacer(
                        SizeModifiers.height(
                            modifier,
                            20f
                        ), composer, 6
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // ButtonScope lambda
            1 -> {
                val composer = (p2 as Composer)
                if ((((p3 as Number).toInt() and 17) != 16) || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            622084399,
                            p3.toInt(),
                            -1,
                            "com.ralvonia.mobile.TraktScrobbleTestScreen.<anonymous>.<anonymous>.<anonymous> (TraktScrobbleTestScreen.kt:541)"
                        )
                    }
                    val uiFlagState = (flagState as MutableState<Boolean>)
                    val theState = (input as MutableState<TmdbAdditionalMeta?>)
                    // The sending flag wins over the metadata check. Flag true gives "Sending…"
                    // even with no metadata; flag false and null metadata gives "Fetch details
                    // first"; flag false with metadata gives "Send scrobble".
                    val label = if (uiFlagState.value) {
                        "Sending\u2026"
                    } else if (theState.value == null) {
                        "Fetch details first"
                    } else {
                        "Send scrobble"
                    }
                    // Only the label is passed; every other text parameter keeps its default.
                    TextElements.text(
                        label,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        262142
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // PIN entry boxes
            else -> {
                val composer = (p2 as Composer)
                val invokeParam = (p3 as Number).toInt()
                if ((invokeParam and 17) != 16 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            448376813,
                            invokeParam,
                            -1,
                            "com.ralvonia.tv.screens.PinEntryField.<anonymous> (Screens.kt:1809)"
                        )
                    }
                    // flagState here marks whether the PIN field is active, which decides if any
                    // box is highlighted.
                    val uiFlagState = flagState
                    // The boxes sit 10 apart in a row and are aligned vertically by
                    // rowVerticalAlignment.
                    val spacing = ArrangementsHelper.spacedBy(10f)
                    val verticalAlignment = AlignmentValues.rowVerticalAlignment
                    val rowModifier = ModifierCompanion
                    val rowPolicy = RowMeasure.rowMeasurePolicy(
                        spacing, verticalAlignment, composer, 54
                    )
                    // The composite key hash is folded from Long to Int and then stored on the row
                    // node through the updater.
                    val compId = java.lang.Long.hashCode(
                        ComposablesKt.getCurrentCompositeKeyHashCode(
                            composer,
                            0
                        )
                    )
                    val localMap = composer.currentCompositionLocalMap
                    val materializedRow = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = NodeSetters.nodeConstructor
                    // A composer without an applier cannot emit nodes, so invalidApplier fails
                    // before any node work starts.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // On first composition a new row node is created; on recomposition the
                    // existing one is reused. Either way it stays open until the endNode after the
                    // loop.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals, key hash and modifier are written to
                    // the row node before any children are emitted, then reconcileNode runs.
                    val rowUpdater = Updater_2.constructor_impl(composer)
                    Updater_2.set_impl_2(rowUpdater, rowPolicy, NodeSetters.setMeasurePolicy)
                    Updater_2.set_impl_2(rowUpdater, localMap, NodeSetters.setCompositionLocals)
                    Updater_2.init_impl_2(rowUpdater, compId, NodeSetters.setCompositeKeyHash)
                    Updater_2.reconcile_impl(rowUpdater, NodeSetters.reconcileNode)
                    Updater_2.set_impl_2(rowUpdater, materializedRow, NodeSetters.setModifier)
                    // The replace group wraps the four boxes so they form one group; it is closed
                    // before the row node ends.
                    composer.startReplaceGroup(1115197150)
                    var checkIterationIndex = 0
                    // The loop always emits exactly four boxes whatever the PIN length, so a
                    // longer string still shows four dots.
                    while (checkIterationIndex < 4) {
                        val index = checkIterationIndex
                        val thePinVal = input as String
                        // true when this position has an entered digit. For "12", boxes 0 and 1
                        // are filled and boxes 2 and 3 are empty.
                        val boxAlignment = (index < thePinVal.length)
                        val isActive = uiFlagState.value
                        // The highlight index is capped at 3 so it stays on a drawn box. "12"
                        // highlights box 2; "1234" or longer highlights box 3.
                        val maxDigits = thePinVal.length.let {
                            if (it > 3) {
                                3
                            } else {
                                it
                            }
                        }
                        // The box after the last entered digit is highlighted while focused
                        val boxShape = isActive && index == maxDigits
                        // Each box is 52 by 58, clipped to corners of 12, filled with a fixed
                        // color, then outlined with the same rounded shape.
                        val sizeModifier = SizeModifiers.size(rowModifier, 52f, 58f)
                        val cornerRadius = 12f
                        val backgroundModifier =
                            BackgroundModifiers.background(
                                ClipModifiers.clip(
                                    sizeModifier,
                                    ShapeFactory.rounded(cornerRadius)
                                ),
                                GraphicsValues.color(4279704096L),
                                GraphicsValues.rectangleShape
                            )
                        // The border color follows this priority: highlighted box at full
                        // contentColor, filled box at 0.45 alpha, empty box at 0.16 alpha. For
                        // "12" while active, box 2 is full, boxes 0 and 1 are at 0.45, and box 3
                        // is at 0.16.
                        val borderModifier = BackgroundModifiers.border(
                            backgroundModifier, 2f, if (boxShape) {
                                ColorValues.contentColor
                            } else if (boxAlignment) {
                                ColorValues.withAlpha(0.45f, ColorValues.contentColor)
                            } else {
                                ColorValues.withAlpha(0.16f, ColorValues.contentColor)
                            }, ShapeFactory.rounded(cornerRadius)
                        )
                        // The box measure policy places the dot according to boxContentAlignment.
                        val boxPolicy = BoxMeasure.boxMeasurePolicy(AlignmentValues.boxContentAlignment, false)
                        val boxHash = java.lang.Long.hashCode(
                            ComposablesKt.getCurrentCompositeKeyHashCode(
                                composer,
                                0
                            )
                        )
                        val boxLocalMap = composer.currentCompositionLocalMap
                        val materializedBox = ModifierMaterializer.materialize(composer, borderModifier)
                        val boxFactory = NodeSetters.nodeConstructor
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        // Each box node is opened here the same way as the row node and must be
                        // closed by the endNode at the end of the same iteration.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(boxFactory)
                        } else {
                            composer.useNode()
                        }
                        val boxUpdater = Updater_2.constructor_impl(composer)
                        Updater_2.set_impl_2(boxUpdater, boxPolicy, NodeSetters.setMeasurePolicy)
                        Updater_2.set_impl_2(boxUpdater, boxLocalMap, NodeSetters.setCompositionLocals)
                        Updater_2.init_impl_2(boxUpdater, boxHash, NodeSetters.setCompositeKeyHash)
                        Updater_2.reconcile_impl(boxUpdater, NodeSetters.reconcileNode)
                        Updater_2.set_impl_2(boxUpdater, materializedBox, NodeSetters.setModifier)
                        // An entered digit shows as a bullet, never as the digit itself; empty
                        // boxes get empty text.
                        val text = if (boxAlignment) {
                            "\u2022"
                        } else {
                            ""
                        }
                        val textColor = ColorValues.contentColor
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(
                                -942794935,
                                0,
                                -1,
                                "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                            )
                        }
                        // Typography comes from a composition local, and the dot is drawn in its
                        // headlineStyle.
                        val resolvedTypography =
                            composer.consume(TypographyLocal.typography) as MaterialTypography
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd()
                        }
                        TextElements.text(
                            text,
                            null,
                            textColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            resolvedTypography.headlineStyle,
                            composer,
                            384,
                            0,
                            131066
                        )
                        // The index advances before the box node closes. Closing it in every
                        // iteration keeps node starts and ends balanced.
                        checkIterationIndex = index + 1
                        composer.endNode()
                    }
                    // The group and the row node close in the reverse of the order they opened.
                    composer.endReplaceGroup()
                    composer.endNode()
                    // This closes the trace opened before the row, but only when
                    // ContentLayout.shouldEndTrace reports that one is active.
                    if (ContentLayout.shouldEndTrace(composer)) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
