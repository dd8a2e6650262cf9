package app.screens

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.roundToLong

/**
 * Shared lambda body chosen by [mode]:
 * 0 scales a graphics layer by an animated value times [factor],
 * 1 draws a black bar [factor] wide and then fills the area with a brush,
 * any other value advances a [Transition] on each frame.
 */
class AnimatedLayerLambda : (Any?) -> Any? {
    val mode: Int
    val factor: Float
    val state: Any?

    constructor(factor: Float, state: Any?, mode: Int) {
        this.mode = mode
        this.factor = factor
        this.state = state
    }

    /**
     * This constructor always sets mode 2. Any mode other than 0 or 1 runs the transition branch
     * in invoke.
     */
    constructor(transition: Transition<*>, factor: Float) {
        this.mode = 2
        this.state = transition
        this.factor = factor
    }

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                // The state must hold a Number. The same value is applied to both axes, so the
                // scaling is always uniform. For example, a value of 0.5 with factor 2 gives a
                // scale of 1.0.
                val scale = ((state as State<*>).value as Number).toFloat() * factor
                scope.scaleX = scale
                scope.scaleY = scale
                return Unit
            }
            1 -> {
                val scope = p1 as DrawScope
                // Bar of width factor over the full height.
                scope.drawRect(Color.Black, size = Size(factor, scope.size.height))
                scope.drawRect(state as Brush)
                return Unit
            }
            else -> {
                val frameTime = p1 as Long
                val transition = state as Transition<*>
                // While the transition is seeking, frames leave its play time untouched.
                if (!transition.isSeeking) {
                    // Long.MIN_VALUE marks a transition that has not started. The first frame
                    // becomes the start time, so play time begins at 0.
                    if (transition.startTimeNanos == Long.MIN_VALUE) {
                        transition.startTimeNanos = frameTime
                        transition.transitionState.isRunning = true
                    }
                    var playTime = frameTime - transition.startTimeNanos
                    val durationScale = factor
                    // A zero duration scale skips the division and is passed to onFrame as true
                    // instead.
                    if (durationScale != 0.0F) {
                        // Elapsed time is divided by the duration scale. For example, 1,000,000 ns
                        // elapsed with factor 2 gives 500,000 ns of play time.
                        playTime = (playTime.toDouble() / durationScale).roundToLong()
                    }
                    transition.playTimeNanos = playTime
                    transition.onFrame(playTime, durationScale == 0.0F)
                }
                return Unit
            }
        }
    }
}
