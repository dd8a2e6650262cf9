/*
 * Holds many small lambdas in one function object, and caseIndex picks which one runs on each
 * call. Each case casts its argument to the type it expects, so the wrong argument throws
 * ClassCastException. The cases cover a frame-time pass-through, focus blocking, creating and
 * redrawing the logo view, slide offsets, a grid span, a copy of Features, and boolean settings
 * writes through AppStateHolder. Case 10 builds its transitions from new instances of cases 6 to
 * 9.
 */
package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.focus.FocusProperties
import app.home.AppStateHolder
import app.home.Features
import app.home.StateMapper
import app.ui.compose.FlagSetterLambda
import com.ralvonia.tv.HomeSection

@Suppress("UNCHECKED_CAST")
class ActionLambda2(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        // Hands the frame time back unchanged, so withFrameNanos in FrameFlingEffect returns that
        // frame's timestamp in nanoseconds.
        0 -> arg as Long

        1 -> {
            // Takes a HomeSection and always answers false; the cast still throws for any other
            // argument.
            arg as HomeSection
            false
        }

        2, 3 -> {
            val it = arg as FocusProperties
            // With canFocus off, focus search never lands on this node; cases 2 and 3 share this.
            it.canFocus = false
            Unit
        }

        4 -> {
            val context = arg as Context
            GradientLogoView(context).apply {
                // A transparent background lets whatever lies behind the logo view show through.
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        }

        5 -> {
            val view = arg as GradientLogoView
            view.invalidate()
        }

        // These are slide offsets from a full width. For 900 px, case 6 gives 300 and case 7 gives
        // -225. Integer division truncates toward zero, so 901 gives the same results.
        6 -> (arg as Int) / 3
        7 -> -(arg as Int) / 4
        8 -> -(arg as Int) / 4
        9 -> (arg as Int) / 3

        10 -> {
            val scope = arg as AnimatedContentTransitionScope<*>
            // For any target other than "picker", new content slides in from a third of its width
            // to the right and the old content leaves a quarter to the left. Towards "picker", new
            // content enters from a quarter to the left and old content leaves a third to the
            // right. Both run over 220 ms.
            if (scope.targetState != "picker") {
                val enter = slideInHorizontally(tween(220), ActionLambda2(6) as (Int) -> Int)
                val exit = slideOutHorizontally(tween(220), ActionLambda2(7) as (Int) -> Int)
                enter togetherWith exit
            } else {
                val enter = slideInHorizontally(tween(220), ActionLambda2(8) as (Int) -> Int)
                val exit = slideOutHorizontally(tween(220), ActionLambda2(9) as (Int) -> Int)
                enter togetherWith exit
            }
        }

        11 -> {
            val scope = arg as LazyGridItemSpanScope
            // Gives every item five spans, whatever the scope reports.
            GridItemSpan(5)
        }

        12 -> {
            val value = arg as Int
            run { value.javaClass; posterWidthLarge; "history-clear-all" }
        }

        13 -> {
            val values = arg as Features
            // Returns a copy of the features with only useTraktForContinueWatching switched off.
            values.copy(useTraktForContinueWatching = false)
        }

        14 -> {
            val value = arg as Boolean
            // Cases 14 to 19 and 25 to 28 wrap the boolean's update in a StateMapper before
            // calling updateState. The first argument is 5 here, 4 for cases 25 to 28 and 0 for
            // the fallback.
            AppStateHolder.updateState(StateMapper(5, FlagSettingsUpdate(value, 1)))
            Unit
        }

        15 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(5, FlagSetterLambda(value, 29)))
            Unit
        }

        16 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(5, FlagSettingsUpdate(value, 8)))
            Unit
        }

        17 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(5, FlagSettingsUpdate(value, 19)))
            Unit
        }

        18 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(5, FlagSettingsUpdate(value, 14)))
            Unit
        }

        19 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(5, FlagSettingsUpdate(value, 10)))
            Unit
        }

        20 -> {
            val value = arg as Boolean
            // Cases 20 to 24 pass the update straight to updateAndNotify, with no StateMapper
            // around it.
            AppStateHolder.updateAndNotify(FlagSettingsUpdate(value, 3))
            Unit
        }

        21 -> {
            val value = arg as Boolean
            AppStateHolder.updateAndNotify(FlagSettingsUpdate(value, 20))
            Unit
        }

        22 -> {
            val value = arg as Boolean
            AppStateHolder.updateAndNotify(FlagSettingsUpdate(value, 27))
            Unit
        }

        23 -> {
            val value = arg as Boolean
            AppStateHolder.updateAndNotify(FlagSetterLambda(value, 27))
            Unit
        }

        24 -> {
            val value = arg as Boolean
            AppStateHolder.updateAndNotify(FlagSettingsUpdate(value, 21))
            Unit
        }

        25 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(4, FlagSettingsUpdate(value, 2)))
            Unit
        }

        26 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(4, FlagSettingsUpdate(value, 0)))
            Unit
        }

        27 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(4, FlagSetterLambda(value, 26)))
            Unit
        }

        28 -> {
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(4, FlagSettingsUpdate(value, 12)))
            Unit
        }

        else -> {
            // Every index not listed above, including negative ones, lands here and needs a
            // Boolean argument.
            val value = arg as Boolean
            AppStateHolder.updateState(StateMapper(0, FlagSettingsUpdate(value, 6)))
            Unit
        }
    }
}
