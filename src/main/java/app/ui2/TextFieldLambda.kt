/*
 * Hosts several Compose helpers behind one three-argument Invokable, picked by kind. They are
 * composed modifiers for a text field's minimum size and its magnifier, layout measure blocks, a
 * selection-change handler, and small callbacks for a Throwable, cancellation and dragging. Kind 0
 * remembers a TextFieldSizeHolder and builds a layout modifier from a new instance of this class
 * with kind 1, which reads the holder's packed minimum size while measuring. The holder is
 * therefore the state shared between composition and layout. The composable kinds 0 and 3 must run
 * inside a composition, and they balance startReplaceGroup with endReplaceGroup.
 */
package app.ui2

import android.support.v4.media.session.b_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.collections.EmptyMap
import app.collections.MapFactory
import app.core.UnitValue
import app.core.ValuePair
import app.foundation.AxisOrientation
import app.functional.Invokable0
import app.functional.Invokable1
import app.functional.Invokable3
import app.gestures.LambdaPairElement
import app.input.PointerChange
import app.math.IntRanges
import app.ranges.RangePacking
import app.sync.Cancellable
import app.text.TextRangeSpec
import app.text.TextStyleSpec
import app.text.font.FontResolver
import app.text.font.FontResolverImpl
import app.text.font.FontWeightValue
import app.text.input.EditorValue
import app.text.legacy.SelectionHost
import app.ui.blocks.PlacementBlock
import app.ui.callbacks.ActionCallback
import app.ui.layout.LayoutModifiers
import app.ui.layout.LayoutScope
import app.ui.layout.MeasurableItem
import app.ui.modifier.EmptyModifier
import app.ui.modifier.ModifierCombiner
import app.ui.modifier.UiModifier
import app.ui.platform.UiCompositionLocals
import app.ui.selection.DensityStateLambda
import app.ui.selection.MagnifierDefaults
import app.ui.selection.SelectionController
import app.ui.selection.SelectionDefaults
import app.ui.unit.ConstraintMath
import app.ui.unit.DensityInfo
import app.ui.unit.DpValue
import app.ui.unit.LayoutDir
import app.ui.unit.PackedIntSize
import app.ui.unit.SizeConstraints
import app.widgets.CustomAlignmentLines
import app.widgets.OrientedState

/** Several three-argument lambdas merged into one class; [kind] selects the body. */
@OptIn(InternalComposeApi::class)
class TextFieldLambda(
    val captured: Any?,
    val kind: Int,
) : Invokable3 {
    /**
     * o, o1 and o2 change meaning per kind. z is the result of kind 2; it starts true until a
     * rejecting case clears it.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        var z = true
        val emptyMap = EmptyMap.INSTANCE
        val unit = UnitValue.INSTANCE
        val zero = 0
        val captured = this.captured
        when (this.kind) {
            0 -> {
                val modifier = o as UiModifier
                val composer = o1 as Composer
                val i = o2 as Int
                // Each composable kind opens a replace group keyed by its own constant and closes
                // it before returning. The remembered slots below are therefore read in a fixed
                // order, and reordering the rememberedValue calls would pair values with the wrong
                // slots.
                composer.startReplaceGroup(1582736677)
                if (isTraceInProgress()) {
                    traceEventStart(1582736677, i, -1, "androidx.compose.foundation.text.textFieldMinSize.<anonymous> (TextFieldSize.kt:37)")
                }
                val density = composer.consume(UiCompositionLocals.localDensity) as DensityInfo
                val fontFamilyResolver = composer.consume(UiCompositionLocals.localFontFamilyResolver) as FontResolver
                val layoutDirection = composer.consume(UiCompositionLocals.localLayoutDirection) as LayoutDir
                val textStyle = captured as TextStyleSpec
                // The resolved style is recomputed only when the input style or the layout
                // direction changed, or when the slot is still empty.
                val that = composer.changed(textStyle) or composer.changed(layoutDirection.ordinal)
                var nextSlot = composer.rememberedValue()
                if (that || nextSlot === Composer.Empty) {
                    nextSlot = b_2.W(textStyle, layoutDirection)
                    composer.updateRememberedValue(nextSlot)
                }
                val textStyle2 = nextSlot as TextStyleSpec
                val that2 = composer.changed(fontFamilyResolver) or composer.changed(textStyle2)
                var nextSlot2 = composer.rememberedValue()
                if (that2 || nextSlot2 === Composer.Empty) {
                    val spanStyle = textStyle2.spanStyle
                    val fontFamily = spanStyle.fontFamily
                    val fontWeight = spanStyle.fontWeight
                    // Missing span attributes fall back before the resolver is asked for a
                    // typeface State: weight to NORMAL, style to 0 and synthesis to 65535.
                    val orDefault = if (fontWeight == null) FontWeightValue.NORMAL else fontWeight
                    val fontStyle = spanStyle.fontStyle
                    val value = if (fontStyle != null) fontStyle.value else zero
                    val fontSynthesis = spanStyle.fontSynthesis
                    val synthesis = if (fontSynthesis != null) fontSynthesis.value else 65535
                    nextSlot2 = (fontFamilyResolver as FontResolverImpl).resolve(fontFamily, orDefault, value, synthesis)
                    composer.updateRememberedValue(nextSlot2)
                }
                val value7 = nextSlot2 as State<*>
                var currentResolver = composer.rememberedValue()
                // The holder is created once per slot, seeded from the unresolved textStyle. Later
                // compositions reuse it and update its fields in place through the check below.
                if (currentResolver === Composer.Empty) {
                    val value = value7.value
                    val holder = TextFieldSizeHolder()
                    currentResolver = holder
                    holder.layoutDirection = layoutDirection
                    holder.density = density
                    holder.fontFamilyResolver = fontFamilyResolver
                    holder.textStyle = textStyle
                    holder.typeface = value
                    holder.minSize = TextFieldSizeCalculator.minSize(textStyle, density, fontFamilyResolver)
                    composer.updateRememberedValue(currentResolver)
                }
                val holder2 = currentResolver as TextFieldSizeHolder
                val value2 = value7.value
                // Recompute the minimum size whenever any of its inputs changed.
                if (layoutDirection !== holder2.layoutDirection || density != holder2.density || fontFamilyResolver != holder2.fontFamilyResolver || textStyle2 != holder2.textStyle || value2 != holder2.typeface) {
                    holder2.layoutDirection = layoutDirection
                    holder2.density = density
                    holder2.fontFamilyResolver = fontFamilyResolver
                    holder2.textStyle = textStyle2
                    holder2.typeface = value2
                    holder2.minSize = TextFieldSizeCalculator.minSize(textStyle2, density, fontFamilyResolver)
                }
                val emptyModifier = EmptyModifier.INSTANCE
                val that3 = composer.changedInstance(holder2)
                var nextSlot3 = composer.rememberedValue()
                // A new measure lambda is remembered only when the holder instance changes.
                // Because the lambda reads minSize at measure time, the in-place updates above
                // reach layout without rebuilding the modifier.
                if (that3 || nextSlot3 === Composer.Empty) {
                    nextSlot3 = TextFieldLambda(holder2, 1)
                    composer.updateRememberedValue(nextSlot3)
                }
                val value4 = LayoutModifiers.layout(nextSlot3 as Invokable3, emptyModifier)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                composer.endReplaceGroup()
                return value4
            }
            1 -> {
                val lambdaScope = o as LayoutScope
                val measurable = o1 as MeasurableItem
                val constraints = o2 as SizeConstraints
                // Packed minimum size: width in the high 32 bits, height in the low 32 bits.
                val minSize = (captured as TextFieldSizeHolder).minSize
                val value = constraints.value
                val minWidth = SizeConstraints.minWidth(value)
                val value2 = constraints.value
                // Both halves of the minimum size are clamped into the incoming bounds and passed
                // to SizeConstraints.copy over the original constraints. For example, packed width
                // 120 clamped into 0..100 gives 100, and height 40 clamped into 50..200 gives 50.
                val placeable = measurable.measure(SizeConstraints.copy(value, IntRanges.coerceIn((minSize shr 32).toInt(), minWidth, SizeConstraints.maxWidth(value2)), 0, IntRanges.coerceIn((0xffffffffL and minSize).toInt(), SizeConstraints.minHeight(value2), SizeConstraints.maxHeight(value2)), 0, 10))
                // The layout reports the child's measured size with no alignment lines and leaves
                // placement to PlacementBlock.
                return lambdaScope.layout(placeable.width, placeable.height, emptyMap, PlacementBlock(placeable, 7))
            }
            2 -> {
                var i2 = o as Int
                var i3 = o1 as Int
                val booleanValue = o2 as Boolean
                val selectionState = captured as SelectionHost
                // When the boolean is false, both offsets are first mapped back through
                // offsetMapping.toOriginal; when it is true, they are used unchanged.
                if (!booleanValue) {
                    i2 = selectionState.offsetMapping.toOriginal(i2)
                }
                if (!booleanValue) {
                    i3 = selectionState.offsetMapping.toOriginal(i3)
                }
                if (selectionState.enabled) {
                    val packInt = selectionState.value.selection
                    val rangeStability = TextRangeSpec.stability
                    // The current selection is packed with start in the high 32 bits and end in
                    // the low 32. An unchanged range returns false without calling onValueChange.
                    if (i2 != (packInt shr 32).toInt() || i3 != (0xffffffffL and packInt).toInt()) {
                        // Both offsets must lie within 0..text length. With text length 5, (2, 5)
                        // is accepted, while (-1, 3) or (4, 6) hides the toolbar, resets the
                        // handle state and returns false.
                        if (Math.min(i2, i3) >= 0 && Math.max(i2, i3) <= selectionState.value.annotatedText.text.length) {
                            // A non-empty range from mapped offsets enters selection mode. A
                            // collapsed range, or any call with the boolean true, hides the
                            // toolbar and clears the handle instead. Both paths still publish the
                            // new range.
                            if (!booleanValue && i2 != i3) {
                                selectionState.manager.enterSelectionMode(true)
                            } else {
                                val handle = selectionState.manager
                                handle.setShowFloatingToolbar(false)
                                handle.setHandleState(HandleState.None)
                            }
                            val onValueChange = selectionState.textState.onValueChange
                            val annotatedText = selectionState.value.annotatedText
                            val range = RangePacking.pack(i2, i3)
                            // The published value keeps the current annotated text and carries the
                            // new packed range.
                            onValueChange.invoke(EditorValue(annotatedText, range, null))
                        } else {
                            val handle = selectionState.manager
                            handle.setShowFloatingToolbar(false)
                            handle.setHandleState(HandleState.None)
                            z = false
                        }
                    } else {
                        z = false
                    }
                } else {
                    z = false
                }
                // Kind 2 returns true only when selection was enabled and the new range both
                // differed from the current one and was in bounds.
                return z
            }
            3 -> {
                val modifier2 = o as UiModifier
                val composer2 = o1 as Composer
                val i4 = o2 as Int
                composer2.startReplaceGroup(1980580247)
                if (isTraceInProgress()) {
                    traceEventStart(1980580247, i4, -1, "androidx.compose.foundation.text.selection.textFieldMagnifier.<anonymous> (TextFieldSelectionManager.android.kt:54)")
                }
                val density2 = composer2.consume(UiCompositionLocals.localDensity) as DensityInfo
                var value10 = composer2.rememberedValue()
                // The size state starts at packed 0 and lives as long as this group; both
                // callbacks below share it.
                if (value10 === Composer.Empty) {
                    value10 = mutableStateOf(PackedIntSize(0L))
                    composer2.updateRememberedValue(value10)
                }
                val mutableState = value10 as MutableState<*>
                val currentValue = captured as SelectionController
                val that4 = composer2.changedInstance(currentValue)
                var nextSlot4 = composer2.rememberedValue()
                // The ActionCallback is rebuilt when the selection controller instance changes,
                // and the density lambda when density changes. Both keep using the same size
                // state.
                if (that4 || nextSlot4 === Composer.Empty) {
                    nextSlot4 = ActionCallback(19, currentValue, mutableState)
                    composer2.updateRememberedValue(nextSlot4)
                }
                val actionCallback = nextSlot4 as Invokable0
                val resultSet = composer2.changed(density2)
                var nextSlot5 = composer2.rememberedValue()
                if (resultSet || nextSlot5 === Composer.Empty) {
                    nextSlot5 = DensityStateLambda(density2, mutableState, 0)
                    composer2.updateRememberedValue(nextSlot5)
                }
                val contentLambda = nextSlot5 as Invokable1
                val magnifierSpec = MagnifierDefaults.spec
                // Both callbacks go into one element, which is combined with the incoming modifier
                // to form the result.
                val value5 = ModifierCombiner.combine(LambdaPairElement(2, actionCallback, contentLambda), modifier2)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                composer2.endReplaceGroup()
                return value5
            }
            4 -> {
                val lambdaScope2 = o as LayoutScope
                val placeable2 = (o1 as MeasurableItem).measure((o2 as SizeConstraints).value)
                // Alignment line at half the cross-axis size when no explicit offset is set.
                val x = if (DpValue.sameValue(Float.NaN, Float.NaN)) {
                    // For Vertical orientation the line sits at half the width, otherwise at half
                    // the height, using integer division; a width of 81 gives 40.
                    if ((captured as OrientedState).orientation === AxisOrientation.Vertical) placeable2.width / 2 else placeable2.height / 2
                } else {
                    lambdaScope2.roundToPx(Float.NaN)
                }
                val width = placeable2.width
                val height = placeable2.height
                val centerLine = CustomAlignmentLines.center
                // The center line with that position is the layout's only alignment line.
                return lambdaScope2.layout(width, height, MapFactory.singleEntryMap(ValuePair(centerLine, x)), PlacementBlock(placeable2, 10))
            }
            5 -> {
                val lambdaScope3 = o as LayoutScope
                val measurable3 = o1 as MeasurableItem
                val constraints3 = o2 as SizeConstraints
                // The captured function is called on every measure, so the minimum height follows
                // its latest value.
                val minHeight = ((captured as Invokable0).invoke() as DpValue).value
                val constraints2 = constraints3.value
                // A NaN height counts as unset and yields 0. Otherwise the rounded pixel value is
                // constrained to the incoming height bounds.
                val px = ConstraintMath.constrainHeight(if (!DpValue.sameValue(minHeight, Float.NaN)) lambdaScope3.roundToPx(minHeight) else zero, constraints2)
                // That height is passed to SizeConstraints.copy over the original constraints
                // before the child is measured.
                val placeable3 = measurable3.measure(SizeConstraints.copy(constraints3.value, 0, 0, px, 0, 11))
                return lambdaScope3.layout(placeable3.width, placeable3.height, emptyMap, PlacementBlock(placeable3, 11))
            }
            // Kind 6 passes the Throwable argument to the captured object's invoke. Like kind 7
            // and the default branch, it ignores its other arguments for its work and returns
            // Unit.
            6 -> {
                (captured as androidx.compose.runtime.changelist.a_2).invoke(o as Throwable)
                return unit
            }
            7 -> {
                (captured as Cancellable).cancel()
                return unit
            }
            else -> {
                // The default branch reads only the pointer position from o1 and forwards it, with
                // the SelectionDefaults adjustment, to the drag handler.
                val position = (o1 as PointerChange).position
                val dragHost = captured as DragHost
                val adjustment = SelectionDefaults.adjustment
                dragHost.dragHandler.onDrag(position, adjustment)
                return unit
            }
        }
    }
}
