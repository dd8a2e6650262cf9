/*
 * Picks one of two composable UIs by an integer variant. Variant 0 shows the splash screen and
 * ignores both arguments. Any other variant draws a toast host anchored at the bottom center of
 * the enclosing Box, lifted by the given bottom padding. The companion keeps one shared variant-0
 * instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.screens.SplashScreen
import app.toast.ToastHost

internal class AppNavLambdas(
    private val variant: Int,
) {
    companion object {
        @JvmField
        val defaultInstance = AppNavLambdas(0)
    }

    @Composable
    public operator fun invoke(
        receiver: Any?,
        argument: Any?,
    ) {
        when (variant) {
            0 -> SplashScreen()
            else -> {
                // These unchecked casts throw ClassCastException unless the caller passes a
                // Modifier and a Dp in this order.
                val toastModifier = receiver as Modifier
                val bottomPadding = argument as Dp
                // The toast is placed as a child of the surrounding Box.
                ToastHost(
                    with(BoxScopeInstance) { toastModifier.align(Alignment.Companion.BottomCenter) }
                        .padding(bottom = bottomPadding)
                )
            }
        }
    }
}
