/*
 * Packs many unrelated small callbacks into one zero-argument function object. The constructor
 * fixes caseId, target and argument, and every call to invoke runs the one branch chosen by
 * caseId, casting target and argument to the types that branch expects. Some branches act on
 * Compose state, an ExoPlayer, a view model or plain callbacks and return Unit. Others compute and
 * return a value: a joined label, a map lookup, a descriptor, an interpolated list of path nodes
 * or a map of alternative names. The caller must pair each caseId with matching types, since
 * nothing is checked before the casts.
 */
package app.autoplay

import G0.o0_2
import app.home.SettingsState
import app.home.Profile
import app.catalog2.TaggedFunction
import app.screens.CloudManagerUiState
import app.screens.ProfilePickerBackdropItem
import app.screens.FocusArea
import app.screens.ScreenItem
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.ralvonia.tv.screens.CloudManagerViewModel
import app.playback.TimeRange
import q.x0_2
import v0.*

class BranchedAction(
    val caseId: Int,
    val target: Any?,
    val argument: Any?,
) : () -> Any? {
    // A caseId other than 0 to 15 falls through to the final else branch. A target or argument of
    // the wrong type fails with ClassCastException at the first cast, before any side effect of
    // that branch.
    override fun invoke(): Any? {
        var absent: Any? = null
        var i = 0
        val unit = Unit
        val receiver = target
        val arg = argument
        when (caseId) {
            2 -> {
                val value = (receiver as MutableState<TimeRange?>).value
                if (value != null) {
                    // A negative end time is clamped to 0, so an endMs of -500 seeks to 0 and an
                    // endMs of 12000 seeks to 12000. A null range leaves the player untouched.
                    val position = value.endMs.coerceAtLeast(0L)
                    (arg as ExoPlayer).seekTo(position)
                }
                return unit
            }
            3 -> {
                // The refresh is asked for only while the UI state is not loading, so calls made
                // during a running load do nothing.
                if (!(arg as State<CloudManagerUiState>).value.isLoading) {
                    (receiver as CloudManagerViewModel).refreshCloudFiles()
                }
                return unit
            }
            1 -> {
                // The result is whatever e5.n_2.b returns for the argument read as a CharSequence.
                return (receiver as e5.n_2).b(arg as CharSequence)
            }
            5 -> {
                // R8 touched ProfileScreens.sharedState here (class initialisation only); that field is
                // not in this build.
                (arg as MutableState<Profile?>).value = receiver as Profile
                return unit
            }
            0 -> {
                // The callback gets the option's value string, not its title.
                val value = (arg as GenericPickerOption).value
                (receiver as (String) -> Unit).invoke(value)
                return unit
            }
            6 -> {
                (receiver as (ScreenItem) -> Unit).invoke(arg as ScreenItem)
                return unit
            }
            4 -> {
                // The result is true only when focus is on Hero and the float is strictly above
                // 0.01. A value of exactly 0.01 gives false.
                return ((receiver as MutableState<FocusArea>).value == FocusArea.Hero &&
                    (arg as MutableFloatState).floatValue > 0.01f) || i != 0
            }
            8 -> {
                val value = (receiver as MutableState<String?>).value
                // The result is null when the key is null or when the map has no entry for it.
                return if (value != null) (arg as Map<String, ProfilePickerBackdropItem>)[value] else absent
            }
            7 -> {
                val value = (receiver as androidx.compose.runtime.State<*>).value as SettingsState
                val sources = (arg as androidx.compose.runtime.State<*>).value as List<String>
                val names = ArrayList<String>()
                // names starts with the fixed label only when official addons are enabled. The
                // shortened sources are then passed to J4.x_2.t0 together with names, and the join
                // afterwards uses ", " between entries.
                if (value.officialAddons.enabled) {
                    names.add("JustWatch")
                }
                // shortNames is presized from J4.t_2.o0(sources, 10) and gets exactly one entry
                // per source, in source order.
                val capacity = J4.t_2.o0(sources, 10)
                val shortNames = ArrayList<String>(capacity)
                // Shortens each entry to the part after the last '/' and before the last '.', if not blank
                for (item in sources) {
                    var s = item
                    val afterSlash = e5.q_2.k1('/', s, s)
                    if (!e5.q_2.R0(afterSlash)) {
                        s = afterSlash
                    }
                    val beforeDot = e5.q_2.n1(s, '.')
                    if (!e5.q_2.R0(beforeDot)) {
                        s = beforeDot
                    }
                    shortNames.add(s)
                }
                J4.x_2.t0(shortNames, names)
                val joined = names.joinToString(", ")
                // The result is "None" when e5.q_2.R0 is true for the joined string. Otherwise it
                // is the joined string itself.
                return if (e5.q_2.R0(joined)) "None" else joined
            }
            10 -> {
                // The result is built through X.b_2.W from the receiver string, kind u5.c_2.f, an
                // empty type-parameter array and an s5.d_2 wrapping the serializer. Case 15
                // follows the same shape with u5.k_2.h and a TaggedFunction.
                val kind = u5.c_2.f
                val typeParams = arrayOf<u5.g_2>()
                val serializer = arg as s5.e_2
                val builder = s5.d_2(serializer, 0)
                return X.b_2.W(receiver as String, kind, typeParams, builder)
            }
            9 -> {
                (receiver as j5.l).j(arg)
                return unit
            }
            11 -> {
                // The float read from the x0_2 state selects a keyframe. It is turned into a
                // fraction inside that keyframe, and then into an eased progress between two path
                // keyframes. The start and end node lists are then blended pairwise with that
                // progress.
                val floatValue = ((arg as x0_2).m.value as Number).toFloat()
                val keyframes = (receiver as t.k_2).a
                // The keyframe used is the last one whose start a is at or below the value. A
                // value earlier than every start falls back to the last keyframe, and an empty
                // list throws from last().
                val matched = keyframes.lastOrNull { it.a <= floatValue }
                val keyframe = matched ?: keyframes.last()
                // With a = 1, b = 1 and a value of 2.75, the fraction is 1.75.
                var fraction = ((floatValue - keyframe.a) / keyframe.b)
                if (keyframe.c != 0) {
                    var repeats = 0
                    // Only fractions strictly above 1 wrap, so exactly 1.0 stays at the end. For
                    // example, 1.75 becomes 0.75 with repeats = 1.
                    while (fraction > 1.0f) {
                        fraction -= 1.0f
                        repeats++
                    }
                    // After an odd number of wraps in Reverse mode the fraction is mirrored, so
                    // 0.75 becomes 0.25. With an even count it is kept as is.
                    if (keyframe.d == q.W.Reverse && repeats % 2 != 0) {
                        fraction = 1.0f - fraction
                    }
                }
                val holder = keyframe.e
                val pathKeyframes = (holder as t.t_2).b
                // For path keyframe positions [0, 0.5, 1] and a fraction of 0.25, the first
                // position at or above 0.25 has index 1. The segment therefore runs from index 0
                // to index 1.
                val index = pathKeyframes.indexOfFirst { (it as t.h_2).a >= fraction }
                var startIndex = index - 1
                // A fraction at or before the first position gives index 0. No match at all gives
                // -1. Both would point before the list, so startIndex is clamped to 0 and the
                // first segment is used.
                if (startIndex < 0) {
                    startIndex = 0
                }
                val endIndex = startIndex + 1
                // The easing of a segment is taken from its end keyframe, not its start.
                val easing = (pathKeyframes[endIndex] as t.h_2).c
                var progress = (fraction - (pathKeyframes[startIndex] as t.h_2).a) /
                    ((pathKeyframes[endIndex] as t.h_2).a - (pathKeyframes[startIndex] as t.h_2).a)
                // The progress is kept within 0 to 1 before easing. In the example it is (0.25 -
                // 0) / (0.5 - 0) = 0.5.
                if (progress < 0.0f) {
                    progress = 0.0f
                }
                val eased = easing.a(if (progress > 1.0f) 1.0f else progress)
                val startNodes = (pathKeyframes[startIndex] as t.h_2).b as List<B_2>
                val endNodes = (pathKeyframes[endIndex] as t.h_2).b as List<B_2>
                // Only as many nodes as the shorter list holds are produced, so any extra nodes in
                // the longer list are dropped.
                val min = Math.min(startNodes.size, endNodes.size)
                val nodes = ArrayList<B_2>(min)
                // Interpolates each pair of path nodes between the two surrounding keyframes
                for (j in 0 until min) {
                    val start = startNodes[j]
                    val stop = endNodes[j]
                    val node: B_2 = when (start) {
                        is v_2 -> {
                            // Nodes at the same position in both lists must be the same type, or
                            // the whole call throws. Reordering nodes in one keyframe breaks this.
                            if (stop !is v_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            v_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased)
                            )
                        }
                        is n_2 -> {
                            if (stop !is n_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            n_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased)
                            )
                        }
                        is u_2 -> {
                            if (stop !is u_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            u_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased)
                            )
                        }
                        is m_2 -> {
                            if (stop !is m_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            m_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased)
                            )
                        }
                        is t_2 -> {
                            if (stop !is t_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            t_2(X.c_2.R(start.c, stop.c, eased))
                        }
                        is l -> {
                            if (stop !is l) throw IllegalArgumentException("start and stop path nodes have different types")
                            l(X.c_2.R(start.c, stop.c, eased))
                        }
                        is z_2 -> {
                            if (stop !is z_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            z_2(X.c_2.R(start.c, stop.c, eased))
                        }
                        is A_2 -> {
                            if (stop !is A_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            A_2(X.c_2.R(start.c, stop.c, eased))
                        }
                        is s_2 -> {
                            if (stop !is s_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            s_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                X.c_2.R(start.f, stop.f, eased),
                                X.c_2.R(start.g, stop.g, eased),
                                X.c_2.R(start.h, stop.h, eased)
                            )
                        }
                        is k_2 -> {
                            if (stop !is k_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            k_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                X.c_2.R(start.f, stop.f, eased),
                                X.c_2.R(start.g, stop.g, eased),
                                X.c_2.R(start.h, stop.h, eased)
                            )
                        }
                        is x_2 -> {
                            if (stop !is x_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            x_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                X.c_2.R(start.f, stop.f, eased)
                            )
                        }
                        is p_2 -> {
                            if (stop !is p_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            p_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                X.c_2.R(start.f, stop.f, eased)
                            )
                        }
                        is w_2 -> {
                            if (stop !is w_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            w_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                X.c_2.R(start.f, stop.f, eased)
                            )
                        }
                        is o_2 -> {
                            if (stop !is o_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            o_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                X.c_2.R(start.f, stop.f, eased)
                            )
                        }
                        is y_2 -> {
                            if (stop !is y_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            y_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased)
                            )
                        }
                        is q_2 -> {
                            if (stop !is q_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            q_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased)
                            )
                        }
                        is r_2 -> {
                            if (stop !is r_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            // Fields f and g are copied from the start node unchanged in the r_2
                            // and i_2 branches, while every other field goes through X.c_2.R.
                            r_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                start.f,
                                start.g,
                                X.c_2.R(start.h, stop.h, eased),
                                X.c_2.R(start.i, stop.i, eased)
                            )
                        }
                        is i_2 -> {
                            if (stop !is i_2) throw IllegalArgumentException("start and stop path nodes have different types")
                            i_2(
                                X.c_2.R(start.c, stop.c, eased),
                                X.c_2.R(start.d, stop.d, eased),
                                X.c_2.R(start.e, stop.e, eased),
                                start.f,
                                start.g,
                                X.c_2.R(start.h, stop.h, eased),
                                X.c_2.R(start.i, stop.i, eased)
                            )
                        }
                        else -> {
                            // Any node type not matched above is accepted only when it is j_2.c
                            // itself. That value is reused as is, and anything else throws I4.g_2.
                            val close = j_2.c
                            if (start != close) {
                                throw I4.g_2(0)
                            }
                            close
                        }
                    }
                    nodes.add(node)
                }
                // The list returned is freshly built, and the keyframe lists it was built from are
                // not modified.
                return nodes
            }
            12 -> {
                val modifierNode = receiver as v.A_2
                val shape = modifierNode.d
                val drawScope = arg as I0.I_2
                // The outline is computed from the node's shape using drawScope.a.c(), the layout
                // direction and the draw scope as density. It is then stored on the node for later
                // use.
                modifierNode.l_2 = shape.createOutline(drawScope.a.c(), drawScope.layoutDirection, drawScope)
                return unit
            }
            13 -> {
                val local = o0_2.a
                // The value read through I0.l.h for o0_2.a is written into the receiver's field a,
                // replacing the value it held before.
                val current = I0.l.h(arg as v.f0, local)
                (receiver as kotlin.jvm.internal.C_2).a = current
                return unit
            }
            14 -> {
                val serializer = receiver as w5.w_2
                // An existing descriptor on the serializer is returned as is. Otherwise a new one
                // is built on every call, named by the argument and sized to the enum constant
                // count.
                var descriptor: w5.S_2? = serializer.c as w5.v_2?
                if (descriptor == null) {
                    val values = serializer.b as Array<Enum<*>>
                    val length = values.size
                    val s = arg as String
                    val created = w5.v_2(s, length)
                    for (e in values) {
                        // Each enum constant's name is added in declaration order, always with
                        // false.
                        created.k(e.name, false)
                    }
                    descriptor = created
                }
                return descriptor
            }
            15 -> {
                val kind = u5.k_2.h
                val typeParams = arrayOf<u5.g_2>()
                val serializer = arg as w5.w_2
                val builder = TaggedFunction(serializer, 23)
                return X.b_2.W(receiver as String, kind, typeParams, builder)
            }
            else -> {
                // This branch maps every alternative name declared on the descriptor's elements to
                // the index of that element, so a name can be looked up later. y5.l.n runs on the
                // descriptor first.
                val map = LinkedHashMap<String, Int>()
                val json = arg as x5.c_2
                val config = json.a
                val descriptor = receiver as u5.g_2
                y5.l.n(descriptor, json)
                val count = descriptor.f()
                for (index in 0 until count) {
                    val annotations = descriptor.h(index)
                    val matches = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is x5.w_2) {
                            matches.add(annotation)
                        }
                    }
                    // An element is used only when exactly one x5.w_2 annotation is present on it.
                    // Two or more such annotations make it count as having none.
                    val namesAnnotation = (if (matches.size == 1) matches[0] else null) as x5.w_2?
                    if (namesAnnotation != null) {
                        val alternatives = namesAnnotation.names
                        if (alternatives != null) {
                            for (s in alternatives) {
                                // The label reads "enum value" when the descriptor kind is
                                // u5.j_2.e and "property" otherwise. It appears only in the error
                                // message.
                                val kindLabel = if (descriptor.e() == u5.j_2.e) "enum value" else "property"
                                // If element 0 lists ["id", "key"] and element 1 lists ["key"],
                                // then reaching "key" for element 1 finds it mapped to 0 and
                                // throws, naming both elements. The same name listed twice on one
                                // element throws too.
                                if (map.containsKey(s)) {
                                    val message =
                                        "The suggested name '" + s +
                                        "' for " + kindLabel + " " + descriptor.g(index) +
                                        " is already one of the names for " + kindLabel + " " +
                                        descriptor.g((J4.H_2.O(s, map) as Number).toInt()) +
                                        " in " + descriptor
                                    throw s5.g_2(message)
                                }
                                map[s] = index
                            }
                        }
                    }
                }
                // When no alternatives were found, J4.A_2.a is returned in place of the empty map.
                return if (map.isEmpty()) J4.A_2.a else map
            }
        }
    }
}
