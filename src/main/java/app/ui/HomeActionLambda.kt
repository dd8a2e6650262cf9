/*
 * Packs many small zero-argument actions into one callable. The constructor stores up to three
 * captured values and a kind number, and invoke switches on that kind, casts the captured values
 * to what that branch needs and runs it. Branches handle back and tab presses, launch coroutines
 * for background, focus and scroll work, build remaining-playback text, and select or cache home
 * sections. Each caller must pass values of the types its kind casts to, or invoke throws
 * ClassCastException. The two secondary constructors fix the kind and reorder their arguments into
 * the captured slots.
 */
package app.ui

import I0.i0_2
import J0.Y0_2
import J0.e0
import J0.x0_2
import android.content.Context
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.changelist.OperationKt
import androidx.compose.runtime.internal.AwaiterQueue
import app.addons.BackgroundTask
import app.navigation.BackActions
import app.player.millisOf
import app.player.timeFormatter
import app.screens.FocusTask
import app.screens.ScrollFocusTask
import app.screens.SectionStateCache
import app.screens.isFlagSet
import app.tmdb.TmdbEpisodeRow
import app.ui.compose.MobileTab
import app.ui.compose.tabSpacing
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.CloudManagerViewModel
import java.time.LocalDateTime
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import x.K1_2
import androidx.compose.ui.focus.FocusRequester

/**
 * The meaning of captured1, captured2 and captured3 depends entirely on kind, and any of them may
 * be unused by a branch.
 */
class HomeActionLambda(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val kind: Int
    ) : () -> Any? {
    /**
     * Most kinds return Unit. Kinds 0, 1, 2, 9 and 10 return the wrapped call's result, kind 11
     * returns a String, and kind 16 returns the launched Job.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val value = (captured1 as State<*>).value as ListContent
            val tokenStore = captured2 as TokenStore
            ListItemProvider(tokenStore, value, captured3 as ListItemScope, A4.p_2((tokenStore.position.range.value as b5.g_2), value))
        }
        1 -> G.u_2(
            (captured1 as State<*>).value as Function4<*, *, *, *, *>,
            (captured2 as State<*>).value as Function1<*, *>?,
            ((captured3 as () -> Any?).invoke() as Number).toInt()
        )
        2 -> {
            val child = captured2 as i0_2
            val bounds = captured3 as C0.e_2
            val node = captured1 as H.j_2
            val rect = H.j_2.u0(node, child, bounds)
            if (rect != null) {
                val responder = node.a
                if (h1.l.a(responder.k, 0L)) {
                    A.b_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // Flipping the sign bit of both packed floats negates the offset
                rect.i(responder.x0(rect, responder.k, 0L) xor -0x7fffffff80000000L)
            } else {
                null
            }
        }
        3 -> {
            val uriHandler = captured3 as e0
            val link = (captured2 as T0.e_2).a as T0.m_2
            // Only links of type T0.l are opened. An IllegalArgumentException from the handler is
            // swallowed, so a rejected URI makes the click do nothing.
            if (link is T0.l) {
                try {
                    uriHandler.a(link.a)
                } catch (_: IllegalArgumentException) {
                }
            }
            Unit
        }
        // Back press in three steps: first close whatever the flag marks open, else run captured1
        // if already on Home, else switch to Home. Example: flag false and tab Search sets tab to
        // Home, and a second press then runs captured1.
        4 -> {
            val state = captured2 as MutableState<Boolean>
            if (state.value) {
                state.value = false
            } else {
                val tab = captured3 as MutableState<MobileTab>
                if (tab.value == MobileTab.Home) {
                    (captured1 as () -> Any?).invoke()
                } else {
                    tab.value = MobileTab.Home
                }
            }
            Unit
        }
        5 -> {
            (captured1 as (Int?, String?, Boolean) -> Unit).invoke(captured2 as Int?, captured3 as String?, true)
            Unit
        }
        6 -> {
            val spacing = tabSpacing
            (captured1 as (Int?, Int, Int?) -> Unit).invoke(null, (captured3 as MutableIntState).intValue, (captured2 as TmdbEpisodeRow).number)
            Unit
        }
        7 -> {
            (captured1 as (HomeMetaItem?) -> Unit).invoke(captured2 as HomeMetaItem?)
            (captured3 as MutableState<Any?>).value = null
            Unit
        }
        8 -> {
            val it = captured2 as MutableState<Boolean>

            // The flag is set before launching, so further taps while it stays true start no
            // second task.
            if (!it.value) {
                it.value = true
                (captured1 as CoroutineScope).launch(block = BackgroundTask(captured3 as Context, it, null))
            }
            Unit
        }
        9 -> OperationKt.a(captured1 as Anchor, captured2 as SlotWriter, captured3 as OperationErrorContext)
        10 -> AwaiterQueue.a(captured1 as AwaiterQueue.Awaiter, captured2 as AwaiterQueue, captured3 as kotlin.jvm.internal.A_2)
        11 -> {
            val duration = captured2 as MutableState<*>
            val position = captured1 as State<*>
            // Remaining time is computed only when millisOf(duration) is positive and position is
            // before duration. Example: duration 5400000 and position 1800000 give 3600000, shown
            // as captured3's time plus 3600 seconds. Integer division drops any sub-second
            // remainder, and every other case yields an empty string.
            val remaining: Long? = if (millisOf(duration) > 0L &&
                (position.value as Number).toLong() < (duration.value as Number).toLong()
            ) {
                (duration.value as Number).toLong() - (position.value as Number).toLong()
            } else {
                null
            }
            remaining?.let {
                "Ends at " + ((captured3 as MutableState<*>).value as LocalDateTime).plusSeconds(it / 1000L).format(timeFormatter)
            } ?: ""
        }
        12 -> {
            // A non-empty list leads to goBackFolder on the view model; only an empty list runs
            // captured3.
            if (!(captured1 as List<*>).isEmpty()) {
                (captured2 as CloudManagerViewModel).goBackFolder()
            } else {
                (captured3 as () -> Any?).invoke()
            }
            Unit
        }
        13 -> {
            (captured2 as MutableState<Boolean>).value = false
            (captured1 as CoroutineScope).launch(block = FocusTask(captured3 as FocusRequester, null))
            Unit
        }
        14 -> {
            val open = isFlagSet(captured3 as MutableState<*>)
            val actions = captured1 as BackActions
            // captured2 runs only when the flag is unset and consumesBack returns false; every
            // other case calls onBack.
            if (!open && !(actions.consumesBack.invoke() as Boolean)) {
                (captured2 as () -> Any?).invoke()
            } else {
                actions.onBack.invoke()
            }
            Unit
        }
        15 -> {
            // Runs in order: n0.k_2.a on captured1, then x0_2.a on captured2 when it is non-null
            // (it must then be an x0_2), then captured3.
            n0.k_2.a(captured1 as n0.k_2)
            val keyboard = captured2 as Y0_2?
            if (keyboard != null) {
                (keyboard as x0_2).a()
            }
            (captured3 as () -> Any?).invoke()
            Unit
        }
        16 -> (captured1 as CoroutineScope).launch(block = ScrollFocusTask(captured2 as TokenStore, captured3 as FocusRequester, null))
        // Kinds 17 (the add-on URL check) and 18 (the add-on install confirm) are in HomeActionLambdaProgram.kt.
        19 -> {
            val index = captured2 as MutableIntState
            // A negative index leaves captured3 unchanged, while an index past the list end sets
            // it to null through getOrNull.
            if (index.intValue >= 0) {
                val section = (captured1 as List<*>).getOrNull(index.intValue) as HomeSection?
                (captured3 as MutableState<Any?>).value = section?.id
            }
            Unit
        }
        20 -> {
            val id = (captured3 as HomeSection).id
            val cache = captured1 as SectionStateCache
            cache.states.put(id, captured2 as TokenStore)
            Unit
        }
        else -> {
            val node = captured1 as x.j_2
            val requests = node.f
            // The loop ends when requests.a is empty or when the last entry's non-null rect fails
            // x.j_2.v0. An entry with a null rect, or one that passes, leads to resuming with Unit
            // the continuation of the entry returned by p.a_2.h.
            while (requests.a.size != 0) {
                val vector = requests.a
                val rect = (vector.last() as x.g_2).a.invoke() as o0.b_2?
                if (rect != null && !x.j_2.v0(node, rect, 0L, 0L, 3)) {
                    break
                }
                (p.a_2.h(1, vector) as x.g_2).b.resume(Unit)
            }
            // node.j is cleared only when node.e yields a rect that passes the same v0 check.
            if (node.j) {
                val rect = node.e.invoke() as o0.b_2?
                if (rect != null && x.j_2.v0(node, rect, 0L, 0L, 3)) {
                    node.j = false
                }
            }
            (captured2 as K1_2).e = x.j_2.u0(node, captured3 as x.d_2, 0L)
            Unit
        }
    }

    /**
     * The first parameter goes into captured2 and the second into captured1, matching kind 11's
     * use of captured2 as duration and captured1 as position.
     */
    constructor(captured2: MutableState<*>, captured1: State<*>, captured3: MutableState<*>) : this(captured1, captured2, captured3, 11)

    /**
     * Fixes kind 20. The second parameter becomes captured3 and the third becomes captured2.
     */
    constructor(captured1: SectionStateCache, captured3: HomeSection, captured2: TokenStore) : this(captured1, captured2, captured3, 20)
}
