/*
 * Adapts a zero-argument block into one-argument callbacks for Compose drawing, graphics layers,
 * semantics, image states, keyboard actions, text input and focus, with kind choosing the branch.
 * Each branch first casts its argument to the type it expects. It then either reads a value from
 * block and applies it to the scope, or calls block for its side effect. Kinds 8 to 11 also push a
 * StateMapper into AppStateHolder, before block or instead of it. Kind 1 returns block's result;
 * every other kind returns Unit.
 */
package app.ui.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.unit.Density
import coil.compose.AsyncImagePainter
import app.home.AppStateHolder
import app.home.StateMapper
import app.home.PageMapper
import app.screens.ActionLambda2
import app.screens.ConnectionAnimationSpecs

/** Shared one-argument callback for draw, layer, semantics, focus and input events, selected by [kind]. */
class UiEventHandler(
    private val block: () -> Any?,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * The cast at the top of each branch runs even where p is then ignored, so an argument of the
     * wrong type throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p as DrawScope
                // The value is clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0. A result of 0
                // skips the black overlay entirely.
                val alpha = (block() as Number).toFloat().coerceIn(0f, 1f)
                if (alpha > 0f) {
                    scope.drawRect(Color.Black, alpha = alpha)
                }
                return Unit
            }
            1 -> {
                p as Density
                // The Density is only type-checked, and block's own result is returned.
                return block()
            }
            2 -> {
                val scope = p as GraphicsLayerScope
                val v = (block() as Number).toFloat()
                // Unlike kind 0, this alpha reaches the layer without clamping.
                scope.alpha = v
                return Unit
            }
            3 -> {
                val scope = p as DrawScope
                // block must return a Color, which fills the whole draw area.
                scope.drawRect(block() as Color)
                return Unit
            }
            4 -> {
                val receiver = p as SemanticsPropertyReceiver
                val value = block()
                // A NaN value is reported as 0. Otherwise the value is reported against a 0..1
                // range with 0 steps, which means a continuous bar.
                val progress = if ((value as Number).toFloat().isNaN()) 0f else (value as Float)
                receiver.progressBarRangeInfo = ProgressBarRangeInfo(progress, 0f..1f, 0)
                return Unit
            }
            5 -> {
                // Kinds 5 and 6 both run block; the contents of the error or success state are
                // never read.
                p as AsyncImagePainter.State.Error
                block()
                return Unit
            }
            6 -> {
                p as AsyncImagePainter.State.Success
                block()
                return Unit
            }
            7 -> {
                // Kinds 7 and 13 behave identically: the action scope is ignored and block runs.
                p as KeyboardActionScope
                block()
                return Unit
            }
            8 -> {
                val code = p as String
                // The input string goes to D.j_2 with 12 here and with 11 in kind 10. The result
                // is wrapped with code 6 before block runs.
                AppStateHolder.update(StateMapper(6, D.j_2(code, 12)))
                block()
                return Unit
            }
            9 -> {
                val v = p as String
                // Negative or non-numeric input falls back to 0
                val count = v.toIntOrNull()?.takeIf { it >= 0 } ?: 0
                // For example, the input "7" gives PageMapper(7, 4), wrapped with code 4.
                AppStateHolder.update(StateMapper(4, PageMapper(count, 4)))
                block()
                return Unit
            }
            10 -> {
                val code = p as String
                AppStateHolder.update(StateMapper(6, D.j_2(code, 11)))
                block()
                return Unit
            }
            11 -> {
                // A false value pushes a state update and skips block; a true value only runs
                // block.
                if (!(p as Boolean)) {
                    AppStateHolder.update(StateMapper(2, ActionLambda2(13)))
                } else {
                    block()
                }
                return Unit
            }
            12 -> {
                // The Boolean is ignored, so block runs for both true and false.
                p as Boolean
                block()
                return Unit
            }
            13 -> {
                p as KeyboardActionScope
                block()
                return Unit
            }
            14 -> {
                // isFocused is true only while this node itself holds focus.
                if ((p as FocusState).isFocused) {
                    block()
                }
                return Unit
            }
            15 -> {
                // hasFocus is also true while a child holds focus, so this fires in more cases
                // than kind 14.
                if ((p as FocusState).hasFocus) {
                    block()
                }
                return Unit
            }
            16 -> {
                val scope = p as GraphicsLayerScope
                // One value scales both axes about the centre. The layer is clipped to the shared
                // shape so the scaled content keeps that outline.
                val scale = (block() as Number).toFloat()
                scope.scaleX = scale
                scope.scaleY = scale
                scope.transformOrigin = TransformOrigin.Center
                scope.shape = ConnectionAnimationSpecs.shape
                scope.clip = true
                return Unit
            }
            else -> {
                val scope = p as ContentDrawScope
                // The content is drawn first so the border stroke lands on top of it.
                scope.drawContent()
                // Stroke fades in as the value rises above 1
                val alpha = (((block() as Number).toFloat() - 1f) / 0.525f).coerceIn(0f, 1f)
                if (!(alpha <= 0f)) {
                    with(scope) {
                        val strokeWidth = ConnectionAnimationSpecs.borderWidth.toPx()
                        // A stroke is centred on its path, so insetting by half its width keeps
                        // all of it inside the bounds. A 4px width gives a 2px inset and a
                        // rectangle 4px smaller each way.
                        val inset = strokeWidth / 2f
                        // Reducing the radius by the inset keeps the stroke's outer edge on the
                        // configured corner radius; the radius is floored at 0.
                        val radius = (ConnectionAnimationSpecs.cornerRadius.toPx() - inset).coerceAtLeast(0f)
                        drawRoundRect(
                            color = Color.White,
                            topLeft = Offset(inset, inset),
                            size = Size(size.width - strokeWidth, size.height - strokeWidth),
                            cornerRadius = CornerRadius(radius, radius),
                            style = Stroke(width = strokeWidth),
                            alpha = alpha
                        )
                    }
                }
                return Unit
            }
        }
    }
}
