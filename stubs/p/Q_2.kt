// Adapter for the R8 name p.Q_2: androidx.compose.animation.EnterExitTransitionKt, the horizontal slides
// slideInHorizontally/slideOutHorizontally (g, i), called as (offset lambda, spec).
package p

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.unit.IntOffset

object Q_2 {

    /** slideInHorizontally(animationSpec) { initialOffsetX(fullWidth) }; the spec's type is erased. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun g(initialOffsetX: Function1<*, *>, animationSpec: FiniteAnimationSpec<*>): EnterTransition =
        slideInHorizontally(animationSpec as FiniteAnimationSpec<IntOffset>) { (initialOffsetX as (Any?) -> Any?)(it) as Int }

    /** slideOutHorizontally(animationSpec) { targetOffsetX(fullWidth) }; the spec's type is erased. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun i(targetOffsetX: Function1<*, *>, animationSpec: FiniteAnimationSpec<*>): ExitTransition =
        slideOutHorizontally(animationSpec as FiniteAnimationSpec<IntOffset>) { (targetOffsetX as (Any?) -> Any?)(it) as Int }
}
