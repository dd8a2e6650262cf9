// Adapter for the R8 name p.Q_2: androidx.compose.animation.EnterExitTransitionKt (fadeIn/fadeOut in the
// $default form); the mask keeps the original bit positions.
package p

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

object Q_2 {
    /** fadeIn(animationSpec, initialAlpha = 0f); mask bit 0 gives the default spring. */
    @JvmStatic fun b(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): EnterTransition =
        if (mask and 1 != 0 || animationSpec == null) fadeIn(spring(stiffness = 1500f)) else fadeIn(animationSpec)

    /** fadeOut(animationSpec, targetAlpha = 0f); mask bit 0 gives the default spring. */
    @JvmStatic fun c(animationSpec: FiniteAnimationSpec<Float>?, mask: Int): ExitTransition =
        if (mask and 1 != 0 || animationSpec == null) fadeOut(spring(stiffness = 1500f)) else fadeOut(animationSpec)
}
