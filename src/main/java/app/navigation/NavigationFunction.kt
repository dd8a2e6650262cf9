/*
 * Packs several small functions into one lambda class that picks its behaviour from `kind`. Kind 0
 * reads field `f` of its androidx.navigation.l argument. Kinds 1 and 2 ignore the argument and
 * build an enter or an exit transition from the same TweenSpecs.tween settings. Any other kind
 * walks a destination's hierarchy and returns null. The companion holds the shared instances for
 * kinds 0 to 2.
 */
package app.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import app.animation.AnimationSpecs
import app.animation.ContentKey
import app.tween.TweenSpecs
import kotlin.jvm.internal.Lambda

/**
 * `kind` is fixed at construction and read only in invoke; `arity` is passed on to Lambda
 * unchanged.
 */
class NavigationFunction(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    companion object {
        @JvmField
        val GET_ROUTE = NavigationFunction(1, 0)

        @JvmField
        val GET_ARGS = NavigationFunction(1, 1)

        @JvmField
        val CLEAR_DESTINATIONS = NavigationFunction(1, 2)
    }

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> return (o as androidx.navigation.l).f
            1 -> return AnimationSpecs.enterTransition(TweenSpecs.tween(700, 0, null, 6), 2)
            2 -> return AnimationSpecs.exitTransition(TweenSpecs.tween(700, 0, null, 6), 2)
            else -> {
                val target = (o as ContentKey).target() as androidx.navigation.l
                val destination = target.b as ThrottleMode
                val l = NavDestination.Companion
                val iterator: Iterator<*> = destination.hierarchy.iterator()
                while (iterator.hasNext()) {
                    val next: NavDestination = iterator.next() as NavDestination
                    if (next is ThrottleMode) {
                        next.javaClass
                        continue
                    }
                    if (next is SecondaryDestination) {
                        next.javaClass
                    }
                }
                return null
            }
        }
    }
}
