// Adapter for the R8 name p.Q_2: androidx.compose.animation.EnterExitTransitionKt (fadeIn/fadeOut in the
// $default form; the mask keeps the original bit positions), and (g, i) the horizontal slides
// slideInHorizontally/slideOutHorizontally, called as (offset lambda, spec).
package p

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.unit.IntOffset

object Q_2 {
    /** fadeIn(animationSpec, initialAlpha = 0f); mask bit 0 gives fadeIn's default spec. */
    @JvmStatic fun b(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): EnterTransition =
        if (mask and 1 != 0 || animationSpec == null) fadeIn() else fadeIn(animationSpec)

    /** fadeOut(animationSpec, targetAlpha = 0f); mask bit 0 gives fadeOut's default spec. */
    @JvmStatic fun c(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): ExitTransition =
        if (mask and 1 != 0 || animationSpec == null) fadeOut() else fadeOut(animationSpec)

    /** slideInHorizontally(animationSpec) { initialOffsetX(fullWidth) }; the spec's type is erased. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun g(initialOffsetX: Function1<*, *>, animationSpec: FiniteAnimationSpec<*>): EnterTransition =
        slideInHorizontally(animationSpec as FiniteAnimationSpec<IntOffset>) { (initialOffsetX as (Any?) -> Any?)(it) as Int }

    /** slideOutHorizontally(animationSpec) { targetOffsetX(fullWidth) }; the spec's type is erased. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun i(targetOffsetX: Function1<*, *>, animationSpec: FiniteAnimationSpec<*>): ExitTransition =
        slideOutHorizontally(animationSpec as FiniteAnimationSpec<IntOffset>) { (targetOffsetX as (Any?) -> Any?)(it) as Int }
}
