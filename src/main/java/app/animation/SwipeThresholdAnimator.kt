/*
 * Moves an animation controller's dimension to a target offset, either by snapping or by
 * animating. settle reads the current value once. If an incoming event is given, it picks an enter
 * spec from that event. Otherwise it picks an exit spec from the threshold the current value sits
 * on. When no spec is found, it snaps.
 */
package app.animation

import app.interaction.DragEvent
import app.interaction.FocusEvent
import app.interaction.HoverEvent
import app.interaction.PressEvent
import app.interaction.UserEvent
import app.motion.AnimationController
import app.spec.AnimationSpecs
import app.unit.Dimension

private class SwipeThresholdAnimator(
    private val animatable: AnimationController<Dimension, *>,
    private val targetOffset: Dimension,
    private val animate: Boolean,
    private val thresholds: NalUnitUtils,
    private val target: UserEvent?
) {
    suspend fun settle() {
        val currentValue = animatable.valueState.value

        // Already there? no-op.
        if (currentValue == targetOffset) return

        if (!animate) {
            // snap
            animatable.snapTo(targetOffset)
            return
        }
        // Thresholds are matched by equality and the first match wins, so a value equal to both
        // pressed and hovered yields a PressEvent.
        val thresholdReward = when (currentValue) {
            thresholds.pressed -> PressEvent(0L)
            thresholds.hovered -> HoverEvent()
            thresholds.focused -> FocusEvent()
            else -> null
        }

        // An incoming event picks the enter spec; otherwise the event matching the current value picks the exit spec
        val spec = when {
            // A non-null target of any other type yields null and a snap, and the threshold branch
            // is not consulted.
            target != null -> when (target) {
                is PressEvent -> AnimationSpecs.enter
                is DragEvent -> AnimationSpecs.enter
                is HoverEvent -> AnimationSpecs.enter
                is FocusEvent -> AnimationSpecs.enter
                else -> null
            }
            // Only a hover threshold gets its own exit spec.
            thresholdReward != null -> when (thresholdReward) {
                is PressEvent -> AnimationSpecs.exit
                is DragEvent -> AnimationSpecs.exit
                is HoverEvent -> AnimationSpecs.hoverExit
                is FocusEvent -> AnimationSpecs.exit
                else -> null
            }
            else -> null
        }

        if (spec != null) {
            animatable.animateTo(targetOffset, spec)
        } else {
            animatable.snapTo(targetOffset)
        }
    }
}
