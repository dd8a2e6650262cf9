/*
 * Routes many unrelated single-argument callbacks through one class: invoke switches on kind and
 * casts input, captured and target to the types that branch expects, so a mismatch between kind
 * and values fails with a ClassCastException only when the handler is invoked. The branches fall
 * into a few groups. Some place Placeables inside a PlacementScope, some expand a line index into
 * item index and constraint pairs, and some register items on a LazyListScope. Others close a
 * panel state and then navigate, choose and load a font by weight and style through a shared
 * cache, or format edit commands as text. Kinds 2, 3, 4, 6, 7, 11, 19, 21, 24, 26, 28 and the
 * fallback return a computed value, and the rest return Unit. The instance holds only its three
 * immutable fields, so any changing state lives in the captured and target objects.
 */
package app.catalog

import B.D0_2
import B.H0_2
import B.P_2
import B.g1_2
import B.h1_2
import B.i1_2
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import app.home.SyncGate
import app.screens.NavigationState
import app.screens.SearchRecommendationEntry
import app.tmdb.TmdbCastMember
import app.ui.compose.ItemContentTypeLambda
import app.ui.compose.ItemKeyLambda
import app.ui.compose.LazyItemLambda
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.Job
import androidx.navigation.NavHostController

/**
 * Single-argument callback whose behaviour is selected by [kind];
 * [captured] and [target] hold the values each variant works on.
 */
class ActionHandler(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
    @JvmField val target: Any?
) : (Any?) -> Any? {

    /**
     * Expects a HomeSection as input, a String in captured and a NavHostController in target, and
     * returns Unit so kind 23 can hand the result straight back from invoke.
     */
    private fun openCollection(input: Any?): Any? {
        // The body lives in openCollectionRow (OpenCollectionRow.kt), which builds on its own.
        openCollectionRow(input as HomeSection, captured as String, target as NavHostController)
        return Unit
    }

    /**
     * Kinds 0 to 28 each have a branch, and every other value, negative ones included, falls to
     * the last branch, which passes captured, target and input to Recomposer.b. Each branch casts
     * only what it needs, so input is ignored by kinds 2, 5, 6 and 11 and may be null where its
     * cast is nullable, as in kind 7.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = input as Placeable.PlacementScope
                val offset = captured as D0_2
                val placeable = target as Placeable
                // Flag c picks between the two placement calls; in both, a and b are first passed
                // through scope.g0 in the same order, so only the call itself differs.
                if (offset.c) {
                    G0.p0_2.o(scope, placeable, scope.g0(offset.a), scope.g0(offset.b))
                } else {
                    // The last argument is always 0.0f on this path; the other path takes no such
                    // value.
                    scope.j(placeable, scope.g0(offset.a), scope.g0(offset.b), 0.0f)
                }
                return Unit
            }
            // Same two-way placement as kind 0, but the selector is flag e of an H0_2 instead of
            // flag c of a D0_2.
            1 -> {
                val scope = input as Placeable.PlacementScope
                val offset = captured as H0_2
                val placeable = target as Placeable
                if (offset.e) {
                    G0.p0_2.o(scope, placeable, scope.g0(offset.a), scope.g0(offset.b))
                } else {
                    scope.j(placeable, scope.g0(offset.a), scope.g0(offset.b), 0.0f)
                }
                return Unit
            }
            2 -> {
                val insetsHolder = captured as h1_2
                val view = target as View
                // holder.a(view) runs before the return value is built, so its effect has already
                // happened even if the caller discards the returned g1_2.
                insetsHolder.a(view)
                // Selector 0 of g1_2 is built over the same holder and view; kind 6 uses selector
                // 1 and kind 11 uses selector 4 with other pairs.
                return g1_2(0, insetsHolder, view)
            }
            // Expands the line at the given index into (item index, h1.a_2) pairs, one for each
            // span entry of that line.
            3 -> {
                val lineIndex = input as Int
                val line = (captured as E.z_2).b(lineIndex)
                val spans = line.c as List<*>
                val result = ArrayList<Pair<Int, h1.a_2>>(spans.size)
                // Item indices start at line.b and rise by one per span, while startSpan is the
                // running sum of the spans already handled.
                var itemIndex = line.b
                var startSpan = 0
                // For line.b = 10 and spans 1, 2, 1 this yields items 10, 11 and 12 built from
                // target.a(0, 1), target.a(1, 2) and target.a(3, 1). An empty span list returns an
                // empty list.
                for (i in 0 until spans.size) {
                    val span = (spans[i] as E.e_2).a.toInt()
                    val constraints = (target as E.q_2).a(startSpan, span)
                    result.add(Pair(itemIndex, h1.a_2(constraints)))
                    itemIndex++
                    startSpan += span
                }
                return result
            }
            // Treats the line as one unit: its span comes from lineProvider.e.e for that index,
            // the constraints always start at span position 0, and the item provider's own d is
            // passed back into its n call.
            4 -> {
                val lineIndex = input as Int
                val lineProvider = captured as E.q_2
                val span = lineProvider.e.e(lineIndex)
                val constraints = lineProvider.a(0, span)
                val itemProvider = target as E.p_2
                return itemProvider.n(lineIndex, 0, span, constraints, itemProvider.d)
            }
            // Each call is made only when its field is non-null, and each field is set to null
            // right after, so a second invocation makes neither call again.
            5 -> {
                val node = captured as F.d_2
                node.a?.b()
                node.a = null
                val request = target as F.e_2
                request.b?.I(Unit)
                request.b = null
                return Unit
            }
            6 -> {
                val holder = captured as F.e0
                val key = target
                // holder.c.i(key) runs eagerly, and the returned g1_2 with selector 1 pairs the
                // same holder and key.
                holder.c.i(key)
                return g1_2(1, holder, key)
            }
            7 -> {
                // A null restored map is passed through unchanged; the registry comes from
                // captured and the holder from target.
                val restored = input as Map<String, List<Any?>>?
                return F.e0(captured as SaveableStateRegistry, restored, target as SaveableStateHolder)
            }
            8 -> {
                val scope = input as Placeable.PlacementScope
                // Runs the placements in target through G.w_2 with selector 0, with scope.a set to
                // true only for the duration of that call.
                val placeAll = G.w_2(0, target as ArrayList<*>)
                scope.a = true
                placeAll.invoke(scope)
                // Flag a is reset before the state read below, so the read happens with the flag
                // back at false.
                scope.a = false
                // Read so that changes of this state trigger a new placement.
                (captured as MutableState<*>).value
                return Unit
            }
            9 -> {
                val drawScope = input as I0.I_2
                // drawScope.b() runs on every invocation, before the visibility check.
                drawScope.b()
                val state = captured as K.l0_2
                // The brush is drawn when state.s or state.t holds true, and state.t is read only
                // when state.s is false. When both are false, only the b() call happens.
                if (state.s.value as Boolean || state.t.value as Boolean) {
                    r0.e_2.C(drawScope, target as Brush, 0L, 0L, 0.0f, null, null, 126)
                }
                return Unit
            }
            10 -> {
                val scope = input as Placeable.PlacementScope
                // The placement list comes from K.g0.h, applied to the captured list and the
                // function held in target's b.
                val layoutProvider = (target as K.o0_2).b as () -> Any?
                val placements = K.g0.h(captured as List<*>, layoutProvider)
                // A null result places nothing; otherwise each pair holds a Placeable and an
                // optional offset function.
                if (placements != null) {
                    for (i in 0 until placements.size) {
                        val placement = placements[i] as Pair<*, *>
                        val placeable = placement.first as Placeable
                        // A missing offset function places at 0L. A present one is called at
                        // placement time, and field a of its h1.j_2 result supplies the packed
                        // offset.
                        val offsetProvider = placement.second as (() -> Any?)?
                        G0.p0_2.n(scope, placeable, if (offsetProvider != null) (offsetProvider.invoke() as h1.j_2).a else 0L)
                    }
                }
                return Unit
            }
            11 -> {
                // Ignores input and returns a g1_2 with selector 4 over the state and the
                // interaction source.
                return g1_2(4, captured as MutableState<*>, target as MutableInteractionSource)
            }
            // Clips the graphics layer to the outline of a text range, but only while the
            // controller's text equals the text of the layout currently held in layoutState.
            12 -> {
                val graphicsScope = input as GraphicsLayerScope
                val selectionController = captured as K.V0_2
                val text = selectionController.b
                val layoutState = selectionController.a
                val currentLayout = layoutState.value as TextLayoutResult?
                val layoutText = currentLayout?.a_3?.a
                var highlightPath: Path? = null
                // Comparing against the current layout's text means a layout built for other text
                // yields no clip. layoutState.value is then read a second time rather than reusing
                // currentLayout.
                if (text == layoutText) {
                    val layout = layoutState.value as TextLayoutResult?
                    if (layout != null) {
                        // K.V0_2.c may return null, and then no path is built.
                        val range = K.V0_2.c(target as T0.e_2, layout)
                        if (range != null) {
                            val start = range.b
                            val end = range.c
                            // The path covers start until end, while the boxes are taken at start
                            // and at end - 1. For a range of 3 to 7, the boxes come from indices 3
                            // and 6.
                            val path = layout.h(start, end)
                            val startBox = layout.b(start)
                            val lastIndex = end - 1
                            val endBox = layout.b(lastIndex)
                            val paragraphs = layout.b
                            // left is the smaller x of the two boxes only when paragraphs.d gives
                            // the same value for start and the last index; otherwise it is 0.0f.
                            // startBox.b always supplies the vertical value.
                            val left = if (paragraphs.d(start) == paragraphs.d(lastIndex)) Math.min(endBox.a, startBox.a) else 0.0f
                            // Packs (left, top) as two floats and flips both sign bits to move the path back to the origin.
                            path.i(
                                ((java.lang.Float.floatToRawIntBits(left).toLong() shl 32) or
                                    (java.lang.Float.floatToRawIntBits(startBox.b).toLong() and 0xffffffffL)) xor
                                    (Long.MIN_VALUE or 0x80000000L)
                            )
                            // For left = 12f and top = 30f, flipping both sign bits of the packed
                            // pair gives (-12f, -30f) as the amount passed to path.i.
                            highlightPath = path
                        }
                    }
                }
                val clipShape = if (highlightPath != null) K.U0_2(highlightPath) else null
                // With no highlight path, the layer receives no calls at all, so any clip it
                // already had is not touched here.
                if (clipShape != null) {
                    val layer = graphicsScope as p0.U_2
                    // G receives the shape and i(true) follows it; the two calls only ever happen
                    // together.
                    layer.G(clipShape)
                    layer.i(true)
                }
                return Unit
            }
            // Places every fixed placement first and every lazy one second, so within one pass the
            // fixed ones always go first.
            13 -> {
                val scope = input as Placeable.PlacementScope
                // Either list may be null, and a null list is simply skipped.
                val fixedPlacements = captured as ArrayList<*>?
                if (fixedPlacements != null) {
                    for (i in 0 until fixedPlacements.size) {
                        val placement = fixedPlacements[i] as Pair<*, *>
                        // Fixed offsets are stored as h1.j_2 values and read directly. Lazy ones
                        // are computed when placed, with 0L used for a missing function.
                        G0.p0_2.n(scope, placement.first as Placeable, (placement.second as h1.j_2).a)
                    }
                }
                val lazyPlacements = target as ArrayList<*>?
                if (lazyPlacements != null) {
                    for (i in 0 until lazyPlacements.size) {
                        val placement = lazyPlacements[i] as Pair<*, *>
                        val placeable = placement.first as Placeable
                        val offsetProvider = placement.second as (() -> Any?)?
                        G0.p0_2.n(scope, placeable, if (offsetProvider != null) (offsetProvider.invoke() as h1.j_2).a else 0L)
                    }
                }
                return Unit
            }
            // The panel state is set to false before navigation, so it is already closed when the
            // callback runs. The HomeSection carries only the entry's id and title with an empty
            // item list, and the callback always receives NavigationState.MAIN.
            14 -> {
                val entry = input as SearchRecommendationEntry
                (target as MutableState<Boolean>).value = false
                val section = HomeSection(entry.id, entry.title, emptyList())
                (captured as (NavigationState, HomeSection) -> Unit).invoke(NavigationState.MAIN, section)
                return Unit
            }
            15 -> {
                // Same close-then-call order as kind 14, passing the member's id and name with
                // false as the third argument.
                val member = input as TmdbCastMember
                (target as MutableState<Boolean>).value = false
                (captured as (Int?, String?, Boolean) -> Unit).invoke(member.id, member.name, false)
                return Unit
            }
            16 -> {
                val value = input as String
                // toIntOrNull does not trim, so "12" sets 12 while " 12" or "abc" leaves the int
                // state unchanged. The panel state is set to false in every case.
                val number = value.toIntOrNull()
                if (number != null) {
                    (captured as MutableIntState).intValue = number
                }
                (target as MutableState<Boolean>).value = false
                return Unit
            }
            17 -> {
                val listScope = input as LazyListScope
                // The key function is K.U_2 with selector 2 wrapping i1_2(25) and the list; kind
                // 18 uses selector 3 with ItemKeyLambda(1) instead.
                val keySelector = i1_2(25)
                // captured is a plain list, so this kind always registers the list given at
                // construction; kind 18 reads a State each time it runs.
                val items = captured as List<*>
                val itemCount = items.size
                val itemKey = K.U_2(2, keySelector, items)
                val contentType = ItemContentTypeLambda(items, 0)
                // Kinds 17 and 18 share the group key 802480018 and differ only in the
                // LazyItemLambda selector, the key function and where the list comes from.
                val onItemSelected = target as (Any?) -> Any?
                val itemContent = composableLambdaInstance(802480018, true, LazyItemLambda(0, items, onItemSelected))
                (listScope as D.l).t(itemCount, itemKey, contentType, itemContent)
                return Unit
            }
            18 -> {
                val listScope = input as LazyListScope
                // Reading State.value here means each invocation registers whatever list the state
                // holds at that moment.
                val items = (captured as State<*>).value as List<*>
                val keySelector = ItemKeyLambda(1)
                val itemCount = items.size
                val itemKey = K.U_2(3, keySelector, items)
                val contentType = ItemContentTypeLambda(items, 1)
                val onItemSelected = target as (Any?) -> Any?
                val itemContent = composableLambdaInstance(802480018, true, LazyItemLambda(1, items, onItemSelected))
                (listScope as D.l).t(itemCount, itemKey, contentType, itemContent)
                return Unit
            }
            // Records a start value from the first match and an end value from the latest match,
            // and returns an empty string for every match.
            19 -> {
                val match = input as e5.j_2
                val firstStart = captured as Ref.IntRef
                // -1 marks that no match has been seen yet, so only the first match sets captured;
                // if captured starts at any other value it is never changed.
                if (firstStart.element == -1) {
                    firstStart.element = (match as e5.l).b().a
                }
                (target as Ref.IntRef).element = (match as e5.l).b().b + 1
                // For two matches whose b() gives a = 4, b = 6 and then a = 10, b = 12, captured
                // ends at 4 and target at 13, since target is overwritten with b().b + 1 on each
                // match.
                return ""
            }
            // Runs the captured action first, then closes the sheet unless target is a function
            // returning false; a null target always closes it.
            20 -> {
                val sheet = input as N.g_2
                (captured as () -> Any?).invoke()
                val shouldClose = target as V.m0_2?
                if (shouldClose == null || shouldClose.invoke() as Boolean) {
                    sheet.close()
                }
                return Unit
            }
            // Resolves a typeface for the request. A family of type X0.y_2 goes through weight and
            // style matching over its font list, and any other family goes to the platform lookup
            // at the end of this branch.
            21 -> {
                val resolver = captured as X0.w_2
                val request = target as X0.T_2
                val onAsyncResult = input as (Any?) -> Any?
                val fontListResolver = resolver.d
                val platformLoader = resolver.a
                val fallbackResolver = resolver.f
                val family = request.a
                var result: Any? = null
                if (family is X0.y_2) {
                    var fonts: List<*> = family.f
                    val weight = request.b
                    val style = request.c
                    // The first pass keeps only fonts whose weight and style both equal the
                    // request.
                    var matched = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        val candidate = font as X0.t_2
                        if (candidate.b() == weight && candidate.c() == style) {
                            matched.add(font)
                        }
                    }
                    // With no exact match, the search narrows to fonts of the requested style if
                    // any exist; otherwise every font of the family stays a candidate.
                    if (matched.isEmpty()) {
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if ((font as X0.t_2).c() == style) {
                                sameStyle.add(font)
                            }
                        }
                        if (!sameStyle.isEmpty()) {
                            fonts = sameStyle
                        }
                        val targetWeight = weight.a
                        // The requested weight falls in one of three bands, each with its own
                        // preference: below W400, above W500, or from W400 to W500 inclusive.
                        if (weight.a(FontWeight.W400) < 0) {
                            // Light requests prefer the closest lighter weight, then the closest heavier one.
                            var lighter: FontWeight? = null
                            var heavier: FontWeight? = null
                            for (i in 0 until fonts.size) {
                                val candidateWeight = (fonts[i] as X0.t_2).b()
                                // An equal weight sets both lighter and heavier and stops the
                                // scan, since no other candidate can be closer.
                                if (candidateWeight.a < targetWeight) {
                                    if (lighter == null || candidateWeight.a > lighter.a) {
                                        lighter = candidateWeight
                                    }
                                } else {
                                    if (candidateWeight.a <= targetWeight) {
                                        lighter = candidateWeight
                                        heavier = lighter
                                        break
                                    }
                                    if (heavier == null || candidateWeight.a < heavier.a) {
                                        heavier = candidateWeight
                                    }
                                }
                            }
                            // Target 300 with fonts 100, 200 and 400 picks 200. With only fonts
                            // 400 and 700, lighter stays null and the heavier 400 is used.
                            if (lighter == null) {
                                lighter = heavier
                            }
                            // Every font with the chosen weight is kept, so several fonts can
                            // remain, and they are tried in list order below.
                            matched = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                if ((font as X0.t_2).b() == lighter) {
                                    matched.add(font)
                                }
                            }
                        } else {
                            val upperNormal = FontWeight.W500
                            if (weight.a(upperNormal) > 0) {
                                // Bold requests prefer the closest heavier weight, then the closest lighter one.
                                var lighter: FontWeight? = null
                                var heavier: FontWeight? = null
                                for (i in 0 until fonts.size) {
                                    val candidateWeight = (fonts[i] as X0.t_2).b()
                                    if (candidateWeight.a < targetWeight) {
                                        if (lighter == null || candidateWeight.a > lighter.a) {
                                            lighter = candidateWeight
                                        }
                                    } else {
                                        if (candidateWeight.a <= targetWeight) {
                                            lighter = candidateWeight
                                            heavier = lighter
                                            break
                                        }
                                        if (heavier == null || candidateWeight.a < heavier.a) {
                                            heavier = candidateWeight
                                        }
                                    }
                                }
                                // Target 600 with fonts 400, 500 and 800 picks 800. With only 400
                                // and 500, heavier stays null and the lighter 500 is used.
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as X0.t_2).b() == lighter) {
                                        matched.add(font)
                                    }
                                }
                            } else {
                                // Normal requests first look at weights up to the upper normal bound.
                                var lighter: FontWeight? = null
                                var heavier: FontWeight? = null
                                for (i in 0 until fonts.size) {
                                    val candidateWeight = (fonts[i] as X0.t_2).b()
                                    // Only weights up to FontWeight.W500 are considered in this pass, and
                                    // the closest one at or above the target is preferred over the
                                    // closest lighter one.
                                    if (candidateWeight.a <= upperNormal.a) {
                                        if (candidateWeight.a < targetWeight) {
                                            if (lighter == null || candidateWeight.a > lighter.a) {
                                                lighter = candidateWeight
                                            }
                                        } else {
                                            if (candidateWeight.a <= targetWeight) {
                                                lighter = candidateWeight
                                                heavier = lighter
                                                break
                                            }
                                            if (heavier == null || candidateWeight.a < heavier.a) {
                                                heavier = candidateWeight
                                            }
                                        }
                                    }
                                }
                                // Target 400 with fonts 300, 500 and 700 picks 500 in this pass,
                                // since 700 lies outside it and 500 is the closest at or above the
                                // target.
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as X0.t_2).b() == lighter) {
                                        matched.add(font)
                                    }
                                }
                                // If nothing in the normal range matched, weights from FontWeight.W500
                                // upward are searched, again preferring the closest one at or
                                // above the target.
                                if (matched.isEmpty()) {
                                    // Target 400 with only fonts 700 and 900 finds nothing in the
                                    // first pass; here 700 is the closest at or above the target
                                    // and is chosen.
                                    val lowerBound = FontWeight.W500
                                    var closestLighter: FontWeight? = null
                                    var closestHeavier: FontWeight? = null
                                    for (i in 0 until fonts.size) {
                                        val candidateWeight = (fonts[i] as X0.t_2).b()
                                        if (lowerBound == null || candidateWeight.a >= lowerBound.a) {
                                            if (candidateWeight.a < targetWeight) {
                                                if (closestLighter == null || candidateWeight.a > closestLighter.a) {
                                                    closestLighter = candidateWeight
                                                }
                                            } else {
                                                if (candidateWeight.a <= targetWeight) {
                                                    closestLighter = candidateWeight
                                                    closestHeavier = closestLighter
                                                    break
                                                }
                                                if (closestHeavier == null || candidateWeight.a < closestHeavier.a) {
                                                    closestHeavier = candidateWeight
                                                }
                                            }
                                        }
                                    }
                                    if (closestHeavier != null) {
                                        closestLighter = closestHeavier
                                    }
                                    matched = ArrayList(fonts.size)
                                    for (i in 0 until fonts.size) {
                                        val font = fonts[i]
                                        if ((font as X0.t_2).b() == closestLighter) {
                                            matched.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Walks the matched fonts in order until one yields a typeface or the list
                    // runs out, collecting deferred fonts in pendingFonts on the way.
                    val typefaceCache = fontListResolver.a
                    val matchedCount = matched.size
                    var index = 0
                    var pendingFonts: MutableList<X0.t_2>? = null
                    while (true) {
                        val loaded: Pair<MutableList<X0.t_2>?, Any?>
                        if (index < matchedCount) {
                            val font = matched[index] as X0.t_2
                            val loadingStrategy = font.a()
                            // font.a() selects the handling. Value 0 always produces a typeface, 1
                            // may be skipped, 2 may be deferred, and any other value throws.
                            if (loadingStrategy != 0) {
                                if (loadingStrategy == 1) {
                                    // The lookup tries typefaceCache.b, then typefaceCache.c,
                                    // inside a block synchronized on typefaceCache.d; the branches
                                    // for values 0 and 2 use the same lookup.
                                    val cached = synchronized(typefaceCache.d as androidx.navigation.i_2) {
                                        val key = X0.o_2(font)
                                        (typefaceCache.b as n.v_2).get(key) as X0.n_2?
                                            ?: (typefaceCache.c as n.N_2).d(key) as X0.n_2?
                                    }
                                    val typeface: Any?
                                    if (cached != null) {
                                        typeface = cached.a
                                    } else {
                                        // A failing optional font counts as missing.
                                        typeface = runCatching { platformLoader.d(font) }.getOrNull()
                                        // The loaded value, null included, is handed to A4.h_2.M
                                        // together with the cache and the loader.
                                        A4.h_2.M(typefaceCache, font, platformLoader, typeface)
                                    }
                                    // A null typeface moves on to the next matched font instead of
                                    // falling back.
                                    if (typeface == null) {
                                        index++
                                        continue
                                    }
                                    loaded = Pair(pendingFonts, X.a_2.o0(request.d, typeface, font, request.b, request.c))
                                } else {
                                    if (loadingStrategy != 2) {
                                        throw IllegalStateException("Unknown font type $font")
                                    }
                                    val key = X0.o_2(font)
                                    val cached = synchronized(typefaceCache.d as androidx.navigation.i_2) {
                                        (typefaceCache.b as n.v_2).get(key) as X0.n_2?
                                            ?: (typefaceCache.c as n.N_2).d(key) as X0.n_2?
                                    }
                                    // Only deferred fonts that come before the first font yielding
                                    // a typeface are collected, because the loop stops at that
                                    // font.
                                    if (cached == null) {
                                        // Not loaded yet: remember it for the asynchronous load.
                                        val pending = pendingFonts
                                        if (pending == null) {
                                            pendingFonts = mutableListOf(font)
                                        } else {
                                            pending.add(font)
                                        }
                                        index++
                                        continue
                                    }
                                    val typeface = cached.a
                                    // A cache entry without a typeface skips the font, the same as
                                    // a failed load for value 1.
                                    if (typeface == null) {
                                        index++
                                        continue
                                    }
                                    loaded = Pair(pendingFonts, X.a_2.o0(request.d, typeface, font, request.b, request.c))
                                }
                            } else {
                                val cached = synchronized(typefaceCache.d as androidx.navigation.i_2) {
                                    val key = X0.o_2(font)
                                    (typefaceCache.b as n.v_2).get(key) as X0.n_2?
                                        ?: (typefaceCache.c as n.N_2).d(key) as X0.n_2?
                                }
                                val typeface: Any?
                                if (cached != null) {
                                    typeface = cached.a
                                } else {
                                    // A loading exception here is replaced by the fallback
                                    // resolver's result, and that value is what is passed to
                                    // A4.h_2.M.
                                    typeface = try {
                                        platformLoader.d(font)
                                    } catch (e: Exception) {
                                        fallbackResolver.invoke(request)
                                    }
                                    A4.h_2.M(typefaceCache, font, platformLoader, typeface)
                                }
                                // A null from the cache or the loader also falls back, so this
                                // case always produces a result and ends the loop.
                                val resolved = typeface ?: fallbackResolver.invoke(request)
                                loaded = Pair(pendingFonts, X.a_2.o0(request.d, resolved, font, request.b, request.c))
                            }
                        } else {
                            // When every matched font was skipped or deferred, or none matched at
                            // all, the fallback resolver supplies the initial value.
                            loaded = Pair(pendingFonts, fallbackResolver.invoke(request))
                        }
                        val pending = loaded.first
                        val initial = loaded.second
                        // With no deferred fonts, the result is final as X0.V_2 with true.
                        // Otherwise, an X0.m_2 holding the deferred fonts, the initial value, the
                        // request and onAsyncResult is passed to h5.E_2.x with UNDISPATCHED, and
                        // X0.U_2 wraps it as the result.
                        if (pending == null) {
                            result = X0.V_2(initial, true)
                            break
                        }
                        val asyncLoader = X0.m_2(pending, initial, request, fontListResolver.a, onAsyncResult, platformLoader)
                        h5.E_2.x(fontListResolver.b, null, h5.D_2.UNDISPATCHED, X0.z_2(asyncLoader, null), 1)
                        result = X0.U_2(asyncLoader)
                        break
                    }
                } else {
                    result = null
                }
                // result stays null only when the family is not an X0.y_2, because every path out
                // of the matching loop sets it.
                if (result == null) {
                    val platformResolver = resolver.e
                    val requestFamily = request.a
                    val platformTypefaces = platformResolver.b as X0.O_2
                    val style = request.c
                    val weight = request.b
                    // A null or X0.q_2 family uses platformTypefaces.c with weight and style, and
                    // X0.K_2 also passes the family to e. X0.L_2 supplies its own Typeface, and
                    // any other family type throws.
                    val typefaceResult = if (requestFamily == null || requestFamily is X0.q_2) {
                        X0.V_2(platformTypefaces.c(weight, style), true)
                    } else if (requestFamily is X0.K_2) {
                        X0.V_2(platformTypefaces.e(requestFamily, weight, style), true)
                    } else if (requestFamily is X0.L_2) {
                        X0.V_2(requestFamily.f.b as Typeface, true)
                    } else {
                        null
                    }
                    if (typefaceResult == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = typefaceResult
                }
                return result
            }
            22 -> {
                val cache = captured as T.p_2
                val key = target as X0.T_2
                val typefaceResult = input as X0.W
                // Under the lock on cache.b, the result is stored under the request key when
                // typefaceResult.a() is true, and any stored entry is removed otherwise.
                synchronized(cache.b as androidx.navigation.i_2) {
                    if (typefaceResult.a()) {
                        (cache.c as n.v_2).put(key, typefaceResult)
                    } else {
                        (cache.c as n.v_2).remove(key)
                    }
                }
                return Unit
            }
            23 -> return openCollection(input)
            24 -> {
                val existing = input as HomeMetaItem
                // Matches only when the tmdbId values are equal. The existing type is trimmed and
                // lowercased, with a blank type counting as "movie", so " Movie " and "" both
                // match a target of "movie". Target is compared as given, so "Movie" never
                // matches.
                return if (existing.tmdbId == (captured as HomeMetaItem).tmdbId) {
                    val type = existing.type.trim().lowercase()
                    (if (type.isBlank()) "movie" else type) == target as String
                } else {
                    false
                }
            }
            25 -> {
                // Only the captured key and this job are passed to remove, and the job itself is
                // not cancelled here.
                SyncGate.activeJobs.remove(captured as String, target as Job)
                return Unit
            }
            26 -> {
                val command = input as Z0.g_2
                // The command that is identical (===) to captured gets the " > " prefix, while
                // every other command gets three spaces so all lines stay aligned.
                val builder = StringBuilder(if ((captured as Z0.g_2) === command) " > " else "   ")
                // Text commands print only the text length and cursor position: a commit of a
                // five-character text at cursor 1 reads CommitTextCommand(text.length=5,
                // newCursorPosition=1). An anonymous command class has no simpleName, so it gets
                // the placeholder.
                val description = when (command) {
                    is Z0.a_2 -> "CommitTextCommand(text.length=" + command.a.b.length +
                        ", newCursorPosition=" + command.b + ')'
                    is Z0.v_2 -> "SetComposingTextCommand(text.length=" + command.a.b.length +
                        ", newCursorPosition=" + command.b + ')'
                    is Z0.u_2 -> command.toString()
                    is Z0.e_2 -> command.toString()
                    is Z0.f_2 -> command.toString()
                    is Z0.w_2 -> command.toString()
                    is Z0.i_2 -> "FinishComposingTextCommand()"
                    is Z0.d_2 -> "DeleteAllCommand()"
                    else -> "Unknown EditCommand: " + (command::class.simpleName ?: "{anonymous EditCommand}")
                }
                return builder.append(description).toString()
            }
            27 -> {
                val consumed = input as WindowInsets
                (captured as c0.m_2).a.value = P_2(target as WindowInsets, consumed)
                return Unit
            }
            28 -> {
                // Returns whatever Recomposer.g gives for the captured recomposer, the target
                // throwable and the input throwable, either of which may be null.
                return Recomposer.g(captured as Recomposer, target as Throwable?, input as Throwable?)
            }
            else -> return Recomposer.b(captured as ControlledComposition, target as n.O_2, input)
        }
    }

    /**
     * Sets kind to 14 and stores the navigation callback in captured and the panel state in
     * target, matching the casts that branch performs.
     */
    constructor(onSectionSelected: (NavigationState, HomeSection) -> Unit, showPanel: MutableState<Boolean>) :
        this(14, onSectionSelected, showPanel)
}
