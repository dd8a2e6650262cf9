/*
 * Packs several unrelated single-argument callbacks into one Function1 class, choosing the
 * behavior by the kind value given at construction and reading its captured values from five
 * untyped slots. Kind 0 draws the text cursor line after the node's content, kind 1 pushes text
 * input settings into an input node, kind 2 sets four-way focus neighbors, kind 3 routes a
 * category tap through an access check, kind 4 reacts to a profile choice, and any other kind
 * consumes one queued drag delta. Each slot's meaning depends on kind, so callers must place
 * values in the order the matching branch casts them, or invoke fails with a ClassCastException.
 */
package app.ui2

import android.content.Context
import android.graphics.Paint
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.drag.DragQueue
import app.focus.FocusProperties
import app.focus.FocusTarget
import app.geometry.Bounds
import app.graphics.FillStyle
import app.graphics.Paints
import app.home.ScreenUtils
import app.home.SelectedItem
import app.input.ImeConfig
import app.input.OffsetMapper
import app.input.TextValue
import app.model.AccessControl
import app.model.Category
import app.node.NodeDrawScope
import app.node.NodeLocals
import app.platform.KeyboardController
import app.platform.Locals
import app.profiles.Choice
import app.profiles.ProfileScreen
import app.scroll.DragDelta
import app.scroll.DragMath
import app.scroll.ScrollLogic
import app.text.TextSpan
import app.textinput.CursorBlinkState
import app.textinput.InputModifierNode
import app.textinput.InputModifierState
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.round

/**
 * The slots state1 through state5 hold whatever the selected branch needs; every kind value
 * outside 0 to 4 falls to the drag branch.
 */
class ActionHandler(private val state1: Any?, private val state2: Any?, private val state3: Any?, private val state4: Any?, private val state5: Any?, private val kind: Int) : Function1<Any?, Any?> {

    /**
     * Builds a kind 1 handler with the arguments reordered, so inputState lands in state1,
     * imeConfig in state2 and value in state3, matching the casts in branch 1.
     */
    constructor(value: TextValue, inputState: InputModifierState, imeConfig: ImeConfig, config: InputConfig, callbacks: InputCallbacks) :
            this(inputState, imeConfig, value, config, callbacks, 1)

    /**
     * Returns Unit for every branch except the drag branch, which returns whether a delta was
     * consumed.
     */
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            // Draws the text cursor as a vertical line
            0 -> {
                // Content is drawn first so the cursor line paints on top of it.
                val scope = argument as NodeDrawScope
                scope.drawContent()
                val alpha = (state1 as CursorBlinkState).alpha.floatValue
                // A zero alpha is the blink's off phase, so nothing is drawn and the cached paint
                // is left untouched.
                if (alpha != 0.0f) {
                    val value = state3 as TextValue
                    val marker = TextSpan.marker
                    // The selection is packed into a Long with the start in the upper 32 bits;
                    // shifting right by 32 extracts it, and the offset mapper then converts it to
                    // a position in the displayed text.
                    val selectionStart = (value.selection shr 32).toInt()
                    val offset = (state2 as OffsetMapper).toTransformed(selectionStart)
                    val layoutResult = (state4 as FieldState).layoutResult()
                    // Without a layout result the cursor falls back to an empty rectangle at the
                    // origin, giving a zero-length line.
                    val rect = if (layoutResult != null) {
                        layoutResult.value.cursorRect(offset)
                    } else {
                        Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // Cursor thickness is converted to pixels and floored, with a minimum of one
                    // pixel so a very thin cursor stays visible.
                    var width = floor(scope.toPx(CursorDefaults.thickness))
                    if (width < 1.0f) {
                        width = 1.0f
                    }
                    var half = width / 2
                    // The line's center is clamped between half the width and the canvas width
                    // minus half, keeping the whole stroke inside the canvas; for example, width 2
                    // on a 100 px canvas keeps x within 1 to 99.
                    var x = rect.left + half
                    val canvasScope = scope.canvasScope
                    // The canvas size is also a packed Long whose upper 32 bits are the raw float
                    // bits of the width.
                    val maxX = Float.fromBits((canvasScope.size() shr 32).toInt()) - half
                    if (x > maxX) {
                        x = maxX
                    }
                    if (!(x < half)) {
                        half = x
                    }
                    // Align odd widths to the pixel center
                    val lineX = if (width.toInt() % 2 == 1) {
                        // For an odd width such as 3, x 10.7 becomes 10.5, so the stroke covers
                        // whole pixels 9 to 12; even widths round to a whole pixel instead.
                        floor(half) + 0.5f
                    } else {
                        round(half)
                    }
                    // Each endpoint packs x and y into one Long as raw float bits, x in the upper
                    // half and y in the lower, so the line runs vertically from the rect's top to
                    // its bottom.
                    val lineStart = (lineX.toRawBits().toLong() shl 32) or (rect.top.toRawBits().toLong() and 0xffffffffL)
                    val lineEnd = (lineX.toRawBits().toLong() shl 32) or (rect.bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas = canvasScope.drawParams.canvas
                    // The stroke paint is created once, cached on the canvas scope and reused on
                    // later draws.
                    var paint = canvasScope.strokePaint
                    if (paint == null) {
                        paint = Paints.create()
                        paint.setStyle(1)
                        canvasScope.strokePaint = paint
                    }
                    // A brush, when present, sets the paint's shading and alpha itself; otherwise
                    // only the alpha is updated, and only when it differs from the current blink
                    // alpha.
                    val brush = state5 as FillStyle?
                    if (brush != null) {
                        brush.applyTo(canvasScope.size(), paint, alpha)
                    } else if ((paint.nativePaint as Paint).alpha / 255.0f != alpha) {
                        paint.setAlpha(alpha)
                    }
                    // Each property below is reset only when it differs, since the cached paint is
                    // shared through the canvas scope and may still hold earlier settings.
                    if (paint.colorFilter != null) {
                        paint.setColorFilter(null)
                    }
                    if (paint.blendMode != 3) {
                        paint.setBlendMode(3)
                    }
                    val nativePaint = paint.nativePaint as Paint
                    if (nativePaint.strokeWidth != width) {
                        paint.setStrokeWidth(width)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        (paint.nativePaint as Paint).strokeMiter = 4.0f
                    }
                    if (paint.strokeCap() != 0) {
                        paint.setStrokeCap(0)
                    }
                    if (paint.strokeJoin() != 0) {
                        paint.setStrokeJoin(0)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.setFilterQuality(1)
                    }
                    canvas.drawLine(lineStart, lineEnd, paint)
                }
            }
            // Copies the current input configuration into the node
            1 -> {
                // Keeps the node in step with the latest composition values; field state,
                // selection and keyboard controller come from the modifier state's node and become
                // null when that node is absent.
                val node = argument as InputModifierNode
                val inputState = (state1 as InputModifierState).node
                node.value = state3 as TextValue
                node.imeConfig = state2 as ImeConfig
                node.config = state4 as InputConfig
                node.callbacks = state5 as InputCallbacks
                node.fieldState = inputState?.fieldState
                node.selection = inputState?.selection
                node.keyboardController = if (inputState != null) {
                    // The keyboard controller is read as a composition local through the attached
                    // node.
                    NodeLocals.currentValueOf(inputState, Locals.keyboardController) as KeyboardController?
                } else {
                    null
                }
            }
            2 -> {
                val properties = argument as FocusProperties
                val flagSet = ScreenUtils.isFlagSet(state4 as MutableState<*>)
                val target = state1 as FocusTarget
                // Without the flag every direction points to the same target; with it, left goes
                // to the state2 target only while an item is selected, and right always goes to
                // the state3 target.
                if (!flagSet) {
                    properties.setUp(target)
                    properties.setDown(target)
                    properties.setLeft(target)
                    properties.setRight(target)
                } else {
                    properties.setUp(target)
                    properties.setDown(target)
                    val selected = state5 as State<*>
                    properties.setLeft(if (selected.value as SelectedItem? != null) state2 as FocusTarget else target)
                    val current = selected.value as SelectedItem?
                    properties.setRight(state3 as FocusTarget)
                }
            }
            3 -> {
                val item = argument as Category
                val id = item.id
                // Any category other than kids that the access check restricts is held back: it is
                // stored in state3, state4 is reset to an empty string and state5 to null;
                // unrestricted categories, and kids always, go straight to the state2 callback.
                if (id != "kids" && AccessControl.isRestricted(state1 as Context, id)) {
                    val shared = ProfileScreen.sharedState
                    (state3 as MutableState<Any?>).value = item
                    (state4 as MutableState<Any?>).value = ""
                    (state5 as MutableState<Any?>).value = null
                } else {
                    (state2 as (Any?) -> Any?).invoke(item)
                }
            }
            4 -> {
                val choice = argument as Choice
                val selection = state5 as MutableState<Any?>
                // Choosing the current selection does nothing. When a different previous choice
                // exists, the selection is not stored; one of three callbacks runs by the choice's
                // ordinal, and any ordinal above 2 throws NoWhenBranchMatchedException.
                if (choice != selection.value as Choice?) {
                    val previous = state1 as Choice?
                    if (previous != null && previous != choice) {
                        when (choice.ordinal) {
                            0 -> (state2 as () -> Any?).invoke()
                            1 -> (state3 as () -> Any?).invoke()
                            2 -> (state4 as () -> Any?).invoke()
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else {
                        // Reached only when there is no previous choice or it equals the new one.
                        selection.value = choice
                    }
                }
            }
            else -> {
                val dragAmount = argument as Float
                val queue = state1 as DragQueue
                // Polls one delta from the queue's channel; when none is waiting, no ref changes
                // and false is returned.
                val delta = DragQueue.poll(queue.channel)
                if (delta != null) {
                    queue.record(delta)
                    val total = state2 as Ref.ObjectRef<DragDelta>
                    // Deltas accumulate in the shared ObjectRef, so the total covers every delta
                    // polled so far across calls.
                    val sum = total.element.plus(delta)
                    total.element = sum
                    val logic = state4 as ScrollLogic
                    // The summed offset is reduced to a float and possibly reversed by the scroll
                    // logic, then stored; the boolean ref records whether it differs from the
                    // incoming dragAmount by more than a near-zero margin.
                    val scrolled = logic.reverseIfNeeded(logic.toFloat(sum.offset))
                    (state3 as Ref.FloatRef).element = scrolled
                    (state5 as Ref.BooleanRef).element = !DragMath.isNearlyZero(scrolled - dragAmount)
                }
                return delta != null
            }
        }
        return Unit
    }
}
