/*
 * Routes one-argument callbacks for lists, key handling and state updates through a single
 * Invokable1, choosing a body by kind. Most kinds treat the argument as an index, fetch that
 * element from context and pass it, sometimes together with the index, to target. Kinds 0, 1 and
 * 19 instead decide from a KeyEventHolder whether to act, and kind 17 writes to a MutableState.
 * target and context are untyped, so each kind relies on its creator pairing them with the types
 * its casts expect. A mismatch fails with ClassCastException only when invoke runs.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.catalog.ProviderSet
import app.catalog2.TaggedFunction
import app.compose.helpers.KeyEventHolder
import app.compose.helpers.KeyEventTypes
import app.core.UnitValue
import app.focus.FocusController
import app.focus.FocusControllerImpl
import app.functional.Invokable1
import app.player.LambdaDispatcher
import app.screens.FunctionDispatcher
import app.screens.ScreenDefaults
import app.text.SpanStyleLambda
import app.tmdb.TmdbEpisodeRow
import app.ui.blocks.ItemMapper
import app.playback.MultiActionFunction
import app.ui.compose.MappingLambda
import app.ui.platform.KeyboardControlImpl
import app.ui.selection.SelectionController

/** Several one-argument lambdas merged into one class; [kind] selects the body. */
class KeyEventLambda(
    val kind: Int,
    val target: Any?,
    val context: Any?,
) : Invokable1 {
    /**
     * Kinds 0 and 19 return a Boolean and kind 17 returns Unit. Kind 5 and the default branch call
     * target and then return fixed strings. All other kinds return whatever target or moveFocus
     * returns.
     */
    override fun invoke(p1: Any?): Any? {
        val holder = p1
        when (this.kind) {
            0 -> {
                val keyEvent = (holder as KeyEventHolder).event
                // Back key released while a selection is shown clears the selection.
                if (((target as ItemState).handleState() === HandleState.Selection) && keyEvent.keyCode == 4 && KeyEventTypes.type(keyEvent) == 1) {
                    val inputHolder = this.context as SelectionController
                    inputHolder.deselect(null)
                    // Returning true marks the key as consumed; every other key or state returns
                    // false, so the event keeps propagating.
                    return true
                }
                return false
            }
            1 -> {
                val keyEvent2 = (holder as KeyEventHolder).event
                val device = keyEvent2.device
                // D-pad key down from a non-virtual keyboard moves focus; center shows the keyboard.
                if (device != null && device.supportsSource(513) && (!device.isVirtual || keyEvent2.source == 33554433) && KeyEventTypes.type(keyEvent2) == 2 && keyEvent2.source != 257) {
                    // Codes 19 to 22 are checked in that order, and each passes a different
                    // argument to moveFocus. The first match wins, so at most one move is tried
                    // per event.
                    val up = KeyMatcher.matches(19, keyEvent2)
                    val keyHandler = this.context as FocusController
                    return if (up) {
                        (keyHandler as FocusControllerImpl).moveFocus(5, true)
                    } else if (KeyMatcher.matches(20, keyEvent2)) {
                        (keyHandler as FocusControllerImpl).moveFocus(6, true)
                    } else if (KeyMatcher.matches(21, keyEvent2)) {
                        (keyHandler as FocusControllerImpl).moveFocus(3, true)
                    } else if (KeyMatcher.matches(22, keyEvent2)) {
                        (keyHandler as FocusControllerImpl).moveFocus(4, true)
                    } else if (!KeyMatcher.matches(23, keyEvent2)) {
                        // A key that passed the filter but matches none of the codes is not
                        // consumed.
                        false
                    } else {
                        // Code 23 shows the keyboard when the item state has a controller, and it
                        // reports consumption even when the controller is null.
                        val keyboardController = (target as ItemState).keyboardController
                        if (keyboardController != null) {
                            (keyboardController as KeyboardControlImpl).show()
                        }
                        true
                    }
                }
                // Events that fail the device, source or type filter fall through unconsumed.
                return false
            }
            2 -> {
                // The argument is an index into context; for example, argument 2 with context [a,
                // b, c] passes c to target. An index outside the list throws from List.get.
                return (target as ItemMapper).invoke((context as List<*>).get((holder as Number).toInt()))
            }
            3 -> {
                return (target as MappingLambda).invoke((context as List<*>).get((holder as Number).toInt()))
            }
            4 -> {
                return (target as ItemMapper).invoke((context as List<*>).get((holder as Number).toInt()))
            }
            5 -> {
                (target as ItemMapper).invoke((context as List<*>).get((holder as Number).toInt()))
                return "section"
            }
            6 -> {
                return (target as MappingLambda).invoke((context as List<*>).get((holder as Number).toInt()))
            }
            7 -> {
                // In this index-aware variant, target receives both the int index and the element
                // at it; for example, argument 1 with context [a, b] calls target(1, b).
                return (target as MultiActionFunction).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            8 -> {
                return (target as androidx.compose.runtime.retain.b_2).invoke((context as List<*>).get((holder as Number).toInt()))
            }
            9 -> {
                return (target as SpanStyleLambda).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            10 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            11 -> {
                return (target as SpanStyleLambda).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            12 -> {
                return (target as SpanStyleLambda).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            13 -> {
                return (target as SpanStyleLambda).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            14 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            15 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            16 -> {
                // Same shape as the index-aware variants, but the element is looked up by index in
                // a ProviderSet instead of a List.
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as ProviderSet).get((holder as Number).toInt()))
            }
            17 -> {
                // Only a true argument updates the state, setting it to the row's id. A false
                // argument leaves the state unchanged, and both cases return Unit.
                if (holder as Boolean) {
                    val id = (target as TmdbEpisodeRow).id
                    val style = ScreenDefaults.style
                    (context as MutableState<Any?>).value = id
                }
                return UnitValue.INSTANCE
            }
            18 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            19 -> {
                val keyEvent = (holder as KeyEventHolder).event
                // Only events with action 0 go on; every other action returns false before the key
                // code is checked.
                if (keyEvent.action != 0) {
                    return false
                }
                // Center, Enter and numpad Enter submit the text.
                val z = keyEvent.keyCode == 23 || keyEvent.keyCode == 66 || keyEvent.keyCode == 160
                if (!z) {
                    return false
                }
                (target as Invokable1).invoke(context as String)
                // The result of target is ignored, and the event counts as consumed once the
                // captured string has been passed on.
                return true
            }
            20 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            21 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            22 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            23 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            24 -> {
                return (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            }
            25 -> {
                return (target as TaggedFunction).invoke((context as List<*>).get((holder as Number).toInt()))
            }
            else -> {
                (target as FunctionDispatcher).invoke((context as List<*>).get((holder as Number).toInt()))
                // Any kind not matched above, including negative ones, ends here. It calls target
                // with the indexed element and returns this fixed string instead of target's
                // result.
                return "tile"
            }
        }
    }

    /**
     * Fixes kind to 1, the focus-moving key handler, with the focus controller as context and the
     * item state as target.
     */
    constructor(context: FocusController, target: ItemState) : this(1, target, context)
}
