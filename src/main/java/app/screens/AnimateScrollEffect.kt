/*
 * Runs one scroll animation inside a ScrollScope, so it must be called from within a scroll block.
 * animate() drives a value from 0 toward target, using start as the initial velocity and
 * OpenCardUi.scrollAnimationSpec. Each frame goes to a ScrollStepCallback that shares the
 * animatedOffset ref, the scope and onScroll.
 */
package app.screens

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.ScrollScope
import app.textmenu.ScrollStepCallback
import kotlin.jvm.internal.Ref

internal class AnimateScrollEffect(
    private val target: Float,
    private val start: Float,
    private val animatedOffset: Ref.FloatRef,
    private val onScroll: OffsetHolder
) {
    suspend fun ScrollScope.animateScroll() {
        animate(
            initialValue = 0.0f,
            targetValue = target,
            initialVelocity = start,
            animationSpec = OpenCardUi.scrollAnimationSpec,
            block = ScrollStepCallback(
                animatedOffset,
                this,
                onScroll,
                1
            )
        )
    }
}
