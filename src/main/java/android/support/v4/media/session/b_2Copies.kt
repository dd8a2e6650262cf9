/*
 * Gathers unrelated static helpers in one companion object: cached vector icons, Compose
 * composables for lazy lists, a horizontal pager, a season picker with its rows and a watched
 * badge, pointer loops for text selection, a text-style resolver, ASCII case helpers, stream
 * copying, Bundle building and coroutine continuation helpers. Each icon getter checks a nullable
 * field, builds the path only while that field is null and then stores the result, so later calls
 * return the same instance. For lists, c fills defaults and calls d; d and e both hand their
 * arguments to d3.x_2.a with a repacked change mask. Every composable opens with
 * startRestartGroup, closes with endRestartGroup and registers a lambda that reruns it with the
 * same arguments. The gesture functions run inside a pointer scope and report each outcome to an
 * observer.
 */
package android.support.v4.media.session

import B.K0
import B.O0_2
import B.Q0_2
import B.V0_2
import B.x0_2
import D.J_2
import D.L_2
import G.S_2
import G0.K_2
import G0.y_2
import K.A_2
import K.l0_2
import K.p0_2
import K.y0_2
import L3.p_2
import app.model.CloudItem
import app.model.BellebexUserInfo
import app.model.DownloadLink
import app.model.DownloadLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import T0.G_2
import T0.O_2
import V.B_2
import V.i0_2
import X0.C_2
import X0.D_2
import X0.I_2
import X0.v_2
import app.animation.k2_2
import app.animation.n0_2
import app.animation.x2_2
import app.animation.y2_2
import android.os.BadParcelableException
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.View
import android.view.ViewParent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import f1.n_2
import h5.E_2
import h5.b0_2
import n0.x_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import p0.a0_2
import p0.u_2
import v.I0_2
import v0.f_2
import x.I1
import x.z0_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.net.URLEncoder
import java.time.Instant
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException

/** Library copies (Guava AbstractFuture helper, Compose internals, icons, bundles) that stood in b_2 beside the AllBellebex client; moved here unchanged, left out of the build. */
abstract class b_2Copies {

    abstract fun A(future: Q3.p_2): Q3.o_2?

    abstract fun T(waiter: Q3.o_2, next: Q3.o_2?)

    abstract fun U(waiter: Q3.o_2, thread: Thread?)

    abstract fun r(future: Q3.p_2, expect: Q3.d_2?, update: Q3.d_2?): Boolean

    abstract fun s(future: Q3.p_2, expect: Any?, update: Any?): Boolean

    abstract fun t(future: Q3.p_2, expect: Q3.o_2?, update: Q3.o_2?): Boolean

    abstract fun z(future: Q3.p_2): Q3.d_2?

    companion object {
        // Cached vector icons, built on first use.
        @JvmField var a: f_2? = null
        @JvmField var b: f_2? = null
        @JvmField var c: f_2? = null
        // Filled by G with the arrow icon and returned as is on every later call.
        @JvmField var d: f_2? = null
        // Filled by E with the account-box icon.
        @JvmField var e: f_2? = null
        // Filled by H with the flag icon.
        @JvmField var f: f_2? = null
        // Filled by L with the playlist-remove icon.
        @JvmField var g: f_2? = null

        // Returns the Filled.AccountBox icon from field e and builds it only on the first call.
        // The path has three closed subpaths, each ended by path.i(). All three are filled
        // together with a0_2(u_2.b) through v0.e_2.a. The field is set only after the build
        // finishes, so every later call takes the early return and does no path work.
        @JvmStatic
        fun E(): f_2 {
            val cached = e
            if (cached != null) return cached
            // E, G, H and L pass the same four 24.0f sizes and a trailing 96. G is the only one
            // that passes true as the eighth argument, which fits its AutoMirrored name.
            val builder = v0.e_2("Filled.AccountBox", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = a0_2(u_2.b)
            val path = A4.e_2(0.toByte(), 6)
            path.r(19.0f, 3.0f)
            path.n(5.0f)
            path.j(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f)
            path.z(14.0f)
            path.k(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.o(14.0f)
            path.k(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.y(5.0f)
            path.j(21.0f, 3.9f, 20.1f, 3.0f, 19.0f, 3.0f)
            path.i()
            path.r(12.0f, 6.0f)
            path.k(1.93f, 0.0f, 3.5f, 1.57f, 3.5f, 3.5f)
            path.k(0.0f, 1.93f, -1.57f, 3.5f, -3.5f, 3.5f)
            path.v(-3.5f, -1.57f, -3.5f, -3.5f)
            path.j(8.5f, 7.57f, 10.07f, 6.0f, 12.0f, 6.0f)
            path.i()
            path.r(19.0f, 19.0f)
            path.n(5.0f)
            path.z(-0.23f)
            path.k(0.0f, -0.62f, 0.28f, -1.2f, 0.76f, -1.58f)
            path.j(7.47f, 15.82f, 9.64f, 15.0f, 12.0f, 15.0f)
            path.v(4.53f, 0.82f, 6.24f, 2.19f)
            path.k(0.48f, 0.38f, 0.76f, 0.97f, 0.76f, 1.58f)
            path.y(19.0f)
            path.i()
            v0.e_2.a(builder, path.b, 0, fill, null, 1.0f, 0, 2, 1.0f)
            val icon = builder.b()
            // The icon is stored before it is returned, so the null check at the top of the method
            // short-circuits from then on.
            e = icon
            return icon
        }

        // Returns the AutoMirrored.Filled.ArrowBack icon from field d, building its single closed
        // outline on the first call.
        @JvmStatic
        fun G(): f_2 {
            val cached = d
            if (cached != null) return cached
            val builder = v0.e_2("AutoMirrored.Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
            val fill = a0_2(u_2.b)
            val path = A4.e_2(0.toByte(), 6)
            path.r(20.0f, 11.0f)
            path.n(7.83f)
            path.q(5.59f, -5.59f)
            path.p(12.0f, 4.0f)
            path.q(-8.0f, 8.0f)
            path.q(8.0f, 8.0f)
            path.q(1.41f, -1.41f)
            path.p(7.83f, 13.0f)
            path.n(20.0f)
            path.z(-2.0f)
            path.i()
            v0.e_2.a(builder, path.b, 0, fill, null, 1.0f, 0, 2, 1.0f)
            val icon = builder.b()
            d = icon
            return icon
        }

        // Returns the Filled.Flag icon from field f, building its single closed outline on the
        // first call.
        @JvmStatic
        fun H(): f_2 {
            val cached = f
            if (cached != null) return cached
            val builder = v0.e_2("Filled.Flag", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = a0_2(u_2.b)
            val path = A4.e_2(0.toByte(), 6)
            path.r(14.4f, 6.0f)
            path.p(14.0f, 4.0f)
            path.n(5.0f)
            path.z(17.0f)
            path.o(2.0f)
            path.z(-7.0f)
            path.o(5.6f)
            path.q(0.4f, 2.0f)
            path.o(7.0f)
            path.y(6.0f)
            path.i()
            v0.e_2.a(builder, path.b, 0, fill, null, 1.0f, 0, 2, 1.0f)
            val icon = builder.b()
            f = icon
            return icon
        }

        // Returns the "check" icon from field a and builds it once. Its path coordinates are the
        // same as those of checkBoldIcon and of the copy that i builds inline. The name here is
        // "check" and the result has its own cache, so the same shape can exist as two separate
        // icon objects. The selected row in h draws this icon.
        @JvmStatic
        fun I(): f_2 {
            val cached = a
            if (cached != null) return cached
            // The last two sizes are 512.0f here but 24.0f in the other getters. This matches the
            // 0 to 512 range of the coordinates below and the 512f viewport of checkBoldIcon.
            val builder = v0.e_2("check", 24f, 24f, 512.0f, 512.0f, 0L, 0, false, 224)
            val fill = a0_2(u_2.b)
            val path = A4.e_2(0.toByte(), 6)
            path.r(173.898f, 439.404f)
            path.q(-166.4f, -166.4f)
            path.k(-9.997f, -9.997f, -9.997f, -26.206f, 0.0f, -36.204f)
            path.q(36.203f, -36.204f)
            path.k(9.997f, -9.998f, 26.207f, -9.998f, 36.204f, 0.0f)
            path.p(192.0f, 312.69f)
            path.p(432.095f, 72.596f)
            path.k(9.997f, -9.997f, 26.207f, -9.997f, 36.204f, 0.0f)
            path.q(36.203f, 36.204f)
            path.k(9.997f, 9.997f, 9.997f, 26.206f, 0.0f, 36.204f)
            path.q(-294.4f, 294.401f)
            path.k(-9.998f, 9.997f, -26.207f, 9.997f, -36.204f, -0.001f)
            path.i()
            v0.e_2.a(builder, path.b, 0, fill, null, 0.0f, 0, 0, 4.0f)
            val icon = builder.b()
            a = icon
            return icon
        }

        @JvmStatic
        fun J() {
            S2.q_2.h
        }

        // Returns the view's parent when it has one. Otherwise it falls back to a ViewParent
        // stored in the view's tag under a fixed id. It returns null when that tag is missing or
        // holds another type. A non-null parent always wins, even when the tag holds a different
        // ViewParent.
        @JvmStatic
        fun K(view: View): ViewParent? {
            val parent = view.parent
            if (parent != null) return parent
            val tag = view.getTag(2131362181)
            if (tag is ViewParent) return tag
            return null
        }

        @JvmStatic
        fun L(): f_2 {
            val cached = g
            if (cached != null) return cached
            val builder = v0.e_2("Filled.PlaylistRemove", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = a0_2(u_2.b)
            val path = A4.e_2(0.toByte(), 6)
            path.r(14.0f, 10.0f)
            path.n(3.0f)
            path.z(2.0f)
            path.o(11.0f)
            path.y(10.0f)
            path.i()
            path.r(14.0f, 6.0f)
            path.n(3.0f)
            path.z(2.0f)
            path.o(11.0f)
            path.y(6.0f)
            path.i()
            path.r(3.0f, 16.0f)
            path.o(7.0f)
            path.z(-2.0f)
            path.n(3.0f)
            path.y(16.0f)
            path.i()
            path.r(14.41f, 22.0f)
            path.p(17.0f, 19.41f)
            path.p(19.59f, 22.0f)
            path.p(21.0f, 20.59f)
            path.p(18.41f, 18.0f)
            path.p(21.0f, 15.41f)
            path.p(19.59f, 14.0f)
            path.p(17.0f, 16.59f)
            path.p(14.41f, 14.0f)
            path.p(13.0f, 15.41f)
            path.p(15.59f, 18.0f)
            path.p(13.0f, 20.59f)
            path.p(14.41f, 22.0f)
            path.i()
            v0.e_2.a(builder, path.b, 0, fill, null, 1.0f, 0, 2, 1.0f)
            val icon = builder.b()
            g = icon
            return icon
        }

        // Returns true when some entry in the optional range list holds a T0.m_2 value and
        // T0.h_2.b accepts that entry's b and c against 0 and the text length. A null or empty
        // list gives false. The loop stops at the first match, so later entries are never
        // examined.
        @JvmStatic
        fun N(text: T0.g_2): Boolean {
            val length = text.b.length
            val ranges = text.a
            if (ranges != null) {
                val size = ranges.size
                for (index in 0 until size) {
                    // Every entry is cast to T0.e_2, so an entry of any other type fails with
                    // ClassCastException.
                    val range = ranges[index] as T0.e_2
                    if (range.a is T0.m_2 && T0.h_2.b(0, length, range.b, range.c)) {
                        return true
                    }
                }
            }
            return false
        }

        // Returns intercepted() when the continuation is an O4.c_2 and that call gives a non-null
        // value. In every other case it returns the continuation itself, so callers can resume
        // through the result without checking its type.
        @JvmStatic
        fun O(continuation: M4.c_2<Any?>): M4.c_2<Any?> {
            val impl = continuation as? O4.c_2
            if (impl != null) {
                val intercepted = impl.intercepted()
                if (intercepted != null) return intercepted
            }
            return continuation
        }

        // Returns true only when the chosen handle's position lies inside the layout's bounds,
        // edges included. It returns false when state.d or its coordinates are null. The position
        // arrives as one Long, with x as float bits in the upper 32 and y in the lower 32.
        // Example: with bounds a=0, b=0, c=100, d=50, the point (100, 50) counts as inside. The
        // point (100.5, 10) fails the x test before y is even decoded.
        @JvmStatic
        fun P(state: i0_2, isStartHandle: Boolean): Boolean {
            val layoutState = state.d
            if (layoutState != null) {
                val coordinates = layoutState.c()
                if (coordinates != null) {
                    val bounds = M4.f_2.X(coordinates)
                    val position = state.n(isStartHandle)
                    // Shifting right by 32 keeps the upper half of the Long. toInt and
                    // intBitsToFloat then turn those bits back into the x float.
                    val positionX = java.lang.Float.intBitsToFloat((position shr 32).toInt())
                    if (bounds.a <= positionX && positionX <= bounds.c) {
                        // Masking with 0xffffffff keeps the lower half, which holds the y float
                        // bits.
                        val positionY = java.lang.Float.intBitsToFloat((position and 0xffffffffL).toInt())
                        if (bounds.b <= positionY && positionY <= bounds.d) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        // Normalises a supplier. One that is already an L3.r_2 or a p_2 comes back unchanged. A
        // Serializable one is wrapped in p_2. Any other is placed in field a of a new L3.r_2. The
        // L3.r_2 test runs first, so a supplier that is both L3.r_2 and Serializable is never
        // rewrapped.
        @JvmStatic
        fun R(supplier: L3.o_2<Any?>): L3.o_2<Any?> {
            if (supplier !is L3.r_2<*>) {
                if (supplier is p_2<*>) return supplier
                if (supplier is Serializable) return p_2(supplier)
                val memoizing = L3.r_2<Any?>()
                memoizing.a = supplier
                return memoizing
            }
            return supplier
        }

        // Handles one press for text selection, taking one of two paths depending on bit 1 of
        // event.e. Each path starts a selection through observer.l only when the state is ready,
        // then follows the pointer with x.H_2.d. When the start conditions fail, the function
        // returns before the try block, so observer.g is not called in that case.
        @JvmStatic
        suspend fun S(scope: C0.b_2, observer: C0.j_2, clicks: A4.p_2, event: C0.q_2) {
            // Only the first change of the event is read. Its c is the press position, and its a
            // is what the wait below receives.
            val change = (event.a as List<*>)[0] as C0.z_2
            // With bit 1 set, the selection starts with B_2.d and no click-count handling. Without
            // it, the click count picks the adjustment.
            if ((event.e and 1) != 0) {
                val position = change.c
                val state = observer.d as i0_2
                val layoutState = state.d
                val started: Boolean
                // This start needs a layout state whose d() is non-null and state.m() returning
                // true. state.t is reset to -1 before observer.l runs.
                if (layoutState != null && layoutState.d() != null && state.m()) {
                    state.t = -1
                    val magnifier = state.l_2
                    // Any current magnifier object is passed to x_2.a before the new selection
                    // point is set.
                    if (magnifier != null) {
                        x_2.a(magnifier)
                    }
                    observer.l(state.p(), position, false, B_2.d)
                    started = true
                } else {
                    started = false
                }
                if (!started) return
                try {
                    change.a()
                    // The wait's result is cast to Boolean. When it is true, each change of the
                    // scope's current event that passes C0.y_2.c gets its a() call. When it is
                    // false, the changes are left alone. observer.g in the finally block runs
                    // either way, even when the wait throws or is cancelled.
                    val completed = x.H_2.d(scope, change.a, B.W(observer, 24)) as Boolean
                    if (completed) {
                        val changes = (scope as C0.W).f.f.a
                        val size = (changes as Collection<*>).size
                        for (index in 0 until size) {
                            val pointer = (changes as List<*>)[index] as C0.z_2
                            if (C0.y_2.c(pointer)) {
                                pointer.a()
                            }
                        }
                    }
                } finally {
                    observer.g()
                }
            } else {
                val clickCount = clicks.c
                val characterMode = B_2.d
                // Maps the click count to an adjustment: 1 gives B_2.d, 2 gives B_2.e, and any
                // other count gives B_2.f. Example: a triple click (3) and a count of 0 both get
                // B_2.f, because only 1 and 2 are matched.
                val adjustment: K_2 = if (clickCount != 1) {
                    if (clickCount != 2) B_2.f else B_2.e
                } else {
                    characterMode
                }
                val position = change.c
                val state = observer.d as i0_2
                val started: Boolean
                val layoutState = state.d
                // This path also needs the text in state.p() to be non-empty, so a press on empty
                // text starts nothing and returns.
                if (state.m() && state.p().a_3.b.length != 0 && layoutState != null && layoutState.d() != null) {
                    val magnifier = state.l_2
                    if (magnifier != null) {
                        x_2.a(magnifier)
                    }
                    // The press position is saved in state.o and then handed to observer.l.
                    // state.j(true) runs before observer.l is called.
                    state.o = position
                    state.t = -1
                    started = true
                    state.j(true)
                    val offset = observer.l(state.p(), state.o, true, adjustment)
                    // From two clicks up, observer.b is set to true and the offset returned by
                    // observer.l is stored in observer.c, wrapped in T0.N_2. A single click leaves
                    // both fields untouched.
                    if (clickCount >= 2) {
                        observer.b = true
                        observer.c = T0.N_2(offset)
                    }
                } else {
                    started = false
                }
                if (!started) return
                try {
                    // A mutable flag handed to the A_2 callback, which can read or change it
                    // during the wait. It starts true for B_2.e or B_2.f and false for B_2.d.
                    val consumeOnEnd = kotlin.jvm.internal.y_2()
                    consumeOnEnd.a = adjustment != characterMode
                    val completed = x.H_2.d(scope, change.a, A_2(observer, adjustment, consumeOnEnd, 9)) as Boolean
                    // Changes get their a() call only when the wait completed and the shared flag
                    // is still true at that point. So a single click that kept the flag false
                    // leaves them as they are.
                    if (completed && consumeOnEnd.a) {
                        val changes = (scope as C0.W).f.f.a
                        val size = (changes as Collection<*>).size
                        for (index in 0 until size) {
                            val pointer = (changes as List<*>)[index] as C0.z_2
                            if (C0.y_2.c(pointer)) {
                                pointer.a()
                            }
                        }
                    }
                } finally {
                    observer.g()
                }
            }
        }

        // Reads a stream to its end into a byte array. The output starts at the larger of 8192 and
        // available(). Example: a stream reporting 20000 starts with room for 20000, and one
        // reporting 0 starts at 8192; the output grows if more bytes arrive. The stream is not
        // closed here.
        @JvmStatic
        @Throws(IOException::class)
        fun V(stream: InputStream): ByteArray {
            val output = ByteArrayOutputStream(Math.max(8192, stream.available()))
            u(stream, output, 8192)
            return output.toByteArray()
        }

        // Returns a copy of a text style in which every unset span or paragraph field is replaced
        // by a concrete default. Set values are kept, and style.c is passed through unchanged.
        // Text direction is resolved against the given layout direction. A direction ordinal other
        // than 0 or 1 throws I4.g_2(0) when paragraph.b is 0 or 3.
        @JvmStatic
        fun W(style: O_2, direction: h1.m_2): O_2 {
            val span = style.a
            val color = span.a
            // A color equal to n_2.a counts as unset and becomes T0.H_2.d.
            val foreground = if (color == n_2.a) T0.H_2.d else color
            val spanFontSize = span.b
            // Font size is a packed Long. When bits 32 to 39 are all zero, the value counts as
            // unset and T0.H_2.a is used instead. Letter spacing and line height use the same
            // test.
            val fontSize = if ((spanFontSize and 0xff00000000L) == 0L) T0.H_2.a else spanFontSize
            val fontWeight = span.c ?: I_2.k
            // A missing style object becomes C_2(0), missing synthesis becomes D_2(65535), and an
            // absent feature string becomes empty.
            val fontStyle = C_2(span.d?.a ?: 0)
            val fontSynthesis = D_2(span.e?.a ?: 65535)
            val fontFamily = span.f ?: v_2.a
            val featureSettings = span.g ?: ""
            val spanLetterSpacing = span.h
            val letterSpacing = if ((spanLetterSpacing and 0xff00000000L) == 0L) T0.H_2.b else spanLetterSpacing
            val shift = span.i
            val shiftValue = if (shift != null) shift.a else 0.0f
            // A NaN shift is replaced by 0, and so is a missing shift, so f1.a_2 always receives a
            // real number.
            val baselineShift = f1.a_2(if (!shiftValue.isNaN()) shiftValue else 0.0f)
            val geometricTransform = span.j ?: f1.p_2.c
            var localeList = span.k
            if (localeList == null) {
                // Only a null locale list is replaced, by b1.c_2.a.q(). An empty list is kept as
                // it is.
                localeList = b1.c_2.a.q()
            }
            val spanBackground = span.l
            // Background uses 16L as its unset marker rather than the bit test used for sizes, and
            // then falls back to T0.H_2.c.
            val background = if (spanBackground == 16L) T0.H_2.c else spanBackground
            val decoration = span.m ?: f1.l.b
            val shadow = span.n ?: p0.W.d
            val drawStyle = span.p_3 ?: r0.h_2.a
            val platformStyle = span.o
            val resolvedSpan = G_2(
                foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, featureSettings,
                letterSpacing, baselineShift, geometricTransform, localeList, background, decoration, shadow,
                platformStyle, drawStyle
            )
            val paragraph = style.b
            var textAlign = paragraph.a
            // textDirection starts at 5. Every branch below overwrites it except paragraph.b of 3
            // with ordinal 1, which keeps the 5.
            var textDirection = 5
            // A textAlign of 0 counts as unset and becomes 5.
            if (textAlign == 0) {
                textAlign = 5
            }
            val paragraphDirection = paragraph.b
            // paragraph.b decides how direction is resolved. A value of 3 gives 4 for ordinal 0
            // and 5 for ordinal 1. A value of 0 gives 1 for ordinal 0 and 2 for ordinal 1. Any
            // other value is used directly, without looking at the direction. Example: paragraph.b
            // of 0 with ordinal 1 yields 2, and paragraph.b of 7 yields 7 whatever the direction.
            if (paragraphDirection == 3) {
                val ordinal = direction.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw I4.g_2(0)
                    }
                } else {
                    textDirection = 4
                }
            } else if (paragraphDirection == 0) {
                val ordinal = direction.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw I4.g_2(0)
                    }
                    textDirection = 2
                } else {
                    textDirection = 1
                }
            } else {
                textDirection = paragraphDirection
            }
            val paragraphLineHeight = paragraph.c
            // Line height uses the same packed unset test as font size, falling back to T0.u_2.a.
            val lineHeight = if ((paragraphLineHeight and 0xff00000000L) == 0L) T0.u_2.a else paragraphLineHeight
            val textIndent = paragraph.d ?: f1.q_2.c
            // Zero means unset for lineBreak and hyphens, which become f1.e_2.b and 1. paragraph.e
            // and paragraph.f are passed through without any check.
            val lineBreak = if (paragraph.g == 0) f1.e_2.b else paragraph.g
            val hyphens = if (paragraph.h == 0) 1 else paragraph.h
            val textMotion = paragraph.i ?: f1.s_2.c
            val resolvedParagraph = T0.t_2(
                textAlign, textDirection, lineHeight, textIndent, paragraph.e, paragraph.f, lineBreak, hyphens,
                textMotion
            )
            return O_2(resolvedSpan, resolvedParagraph, style.c)
        }

        // ASCII-only lower-casing.
        @JvmStatic
        fun X(string: String): String {
            // Scans for the first 'A' to 'Z'. If none is found, the same string instance is
            // returned without copying. From that index on, a char array copy has each upper-case
            // ASCII letter lowered by flipping bit 0x20, e.g. 'B' (66) becomes 'b' (98), so "aBc"
            // gives "abc". Letters outside ASCII, such as accented ones, are left unchanged.
            val length = string.length
            var index = 0
            while (index < length) {
                val character = string[index]
                if (character >= 'A' && character <= 'Z') {
                    val chars = string.toCharArray()
                    while (index < length) {
                        val current = chars[index]
                        if (current >= 'A' && current <= 'Z') {
                            chars[index] = (current.code xor 0x20).toChar()
                        }
                        index++
                    }
                    return String(chars)
                }
                index++
            }
            return string
        }

        // ASCII-only upper-casing.
        @JvmStatic
        fun Z(string: String): String {
            // Mirrors X: the first 'a' to 'z' triggers the copy, and xor 0x20 turns e.g. 'q' (113)
            // into 'Q' (81). A string with no lower-case ASCII letter comes back as the same
            // instance.
            val length = string.length
            var index = 0
            while (index < length) {
                val character = string[index]
                if (character >= 'a' && character <= 'z') {
                    val chars = string.toCharArray()
                    while (index < length) {
                        val current = chars[index]
                        if (current >= 'a' && current <= 'z') {
                            chars[index] = (current.code xor 0x20).toChar()
                        }
                        index++
                    }
                    return String(chars)
                }
                index++
            }
            return string
        }

        @JvmStatic
        fun a(value: Int): J.d_2 = J.d_2(value)

        // Gets the next change for the pressed pointer through x.H_2.b, and continues only when
        // that change lies less than the slop from the press. It then starts the observer at the
        // new position with B_2.e and follows the pointer with x.H_2.d. The early returns, taken
        // when there is no change or the distance is at or beyond the slop, call neither onStop
        // nor onCancel. A cancellation calls onCancel and is rethrown so the coroutine still ends
        // cancelled.
        @JvmStatic
        suspend fun a0(scope: C0.b_2, observer: y0_2, event: C0.q_2) {
            try {
                val down = (event.a as List<*>).first() as C0.z_2
                val dragChange = x.H_2.b(scope, down.a) as C0.z_2? ?: return
                val position = dragChange.c
                val pointerScope = scope as C0.W
                // The slop comes from x.H_2.f, given the scope's k() and the press change's i.
                val slop = x.H_2.f(pointerScope.k(), down.i)
                // The press and current positions are combined through o0.a_2.d and o0.a_2.c. The
                // test is strictly less-than, so a result exactly equal to the slop also returns
                // early.
                if (!(o0.a_2.c(o0.a_2.d(down.c, position)) < slop)) {
                    return
                }
                observer.d(position, B_2.e)
                val completed = x.H_2.d(pointerScope, dragChange.a, p0_2(observer, 1)) as Boolean
                // When the wait reports true, qualifying changes of the current event get their
                // a() call and onStop follows. When it reports false, onCancel runs instead.
                if (completed) {
                    val changes = pointerScope.f.f.a
                    val size = (changes as Collection<*>).size
                    for (index in 0 until size) {
                        val pointer = (changes as List<*>)[index] as C0.z_2
                        if (C0.y_2.c(pointer)) {
                            pointer.a()
                        }
                    }
                    observer.onStop()
                    return
                }
                observer.onCancel()
            } catch (e: CancellationException) {
                observer.onCancel()
                throw e
            }
        }

        // Returns span as a Long. When span is 0 or negative, a message is first passed to
        // A.b_2.a. Example: a span of 3 gives 3L.
        @JvmStatic
        fun b(span: Int): Long {
            if (span <= 0) {
                A.b_2.a("The span value should be higher than 0")
            }
            return span.toLong()
        }

        // Returns the bundle ready to read, or null when it is null or cannot be unparcelled. The
        // class loader is set first, so that isEmpty(), which makes a Bundle unparcel its
        // contents, resolves Parcelable classes through b_2's loader. A BadParcelableException
        // from that step is logged and turned into a null result, so the failure happens here
        // rather than at a later read.
        @JvmStatic
        fun b0(bundle: Bundle?): Bundle? {
            if (bundle == null) return null
            bundle.classLoader = b_2::class.java.classLoader
            return try {
                bundle.isEmpty()
                bundle
            } catch (e: BadParcelableException) {
                Log.e("MediaSessionCompat", "Could not unparcel the data.")
                null
            }
        }

        // Fills LazyColumn defaults and forwards to d. Each parameter owns a slot in changed. If
        // the caller has already marked a slot, it is kept. Otherwise the slot becomes 4 when the
        // composer reports the value as changed, and 2 when it does not. Example: with changed 0
        // and a new modifier, the first slot becomes 4, so dirty starts at 4.
        @JvmStatic
        fun c(
            modifier: i0.s_2,
            state: J_2,
            contentPadding: K0,
            verticalArrangement: B.k_2,
            horizontalAlignment: i0.i_2,
            flingBehavior: x.n_2,
            userScrollEnabled: Boolean,
            content: V4.c_2<*, *>,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val restartComposer = composer.startRestartGroup(-740714857)
            var dirty = if ((changed and 6) == 0) {
                (if (restartComposer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            // The state slot is marked 0x10 without comparing state at all.
            if ((changed and 0x30) == 0) {
                dirty = dirty or 0x10
            }
            val paddingDefault = defaults and 4
            var padding = contentPadding
            if (paddingDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (restartComposer.changed(contentPadding)) 256 else 128)
            }
            var dirty2 = dirty or 0xc00
            var arrangement = verticalArrangement
            if ((changed and 0x6000) == 0) {
                dirty2 = dirty2 or
                    (if ((defaults and 0x10) == 0 && restartComposer.changed(verticalArrangement)) 16384 else 8192)
            }
            val alignmentDefault = defaults and 0x20
            var alignment = horizontalAlignment
            if (alignmentDefault != 0) {
                dirty2 = dirty2 or 0x30000
            } else if ((0x30000 and changed) == 0) {
                dirty2 = dirty2 or (if (restartComposer.changed(horizontalAlignment)) 131072 else 65536)
            }
            // The slots for fling and the scroll flag are set without any comparison. Content is
            // compared by instance, not by equality.
            var dirty3 = (if ((0x180000 and changed) == 0) dirty2 or 0x80000 else dirty2) or 0xc00000
            if ((0x6000000 and changed) == 0) {
                dirty3 = dirty3 or (if (restartComposer.changedInstance(content)) 67108864 else 33554432)
            }
            var scrollEnabled = userScrollEnabled
            val listState: J_2
            val fling: x.n_2
            // shouldExecute receives whether the masked dirty bits differ from 38347922, plus bit
            // 0 of dirty, and from these decides whether to run the body or skip it.
            if (restartComposer.shouldExecute((0x2492493 and dirty3) != 38347922, dirty3 and 1)) {
                restartComposer.startDefaults()
                val finalDirty: Int
                // When bit 0 of changed is set and defaults are still valid, the passed values are
                // reused and only the defaulted slots are cleared from the mask.
                if ((changed and 1) != 0 && !restartComposer.defaultsInvalid) {
                    restartComposer.skipToGroupEnd()
                    finalDirty = (if ((defaults and 0x10) != 0) dirty3 and 0xe070.inv() else dirty3 and 0x70.inv()) and
                        0x380000.inv()
                    listState = state
                    fling = flingBehavior
                } else {
                    // On this path, the list state, fling behaviour and scroll flag come from
                    // L_2.a, I1.f and true, whatever values or defaults bits were passed. Padding
                    // becomes zeros only with defaults bit 4, arrangement becomes B.l.c only with
                    // 0x10, and alignment becomes i0.c_2.p only with 0x20.
                    listState = L_2.a(restartComposer)
                    var masked = dirty3 and 0x70.inv()
                    if (paddingDefault != 0) {
                        val zero = 0f
                        padding = K0(zero, zero, zero, zero)
                    }
                    if ((defaults and 0x10) != 0) {
                        masked = dirty3 and 0xe070.inv()
                        arrangement = B.l.c
                    }
                    alignment = if (alignmentDefault != 0) i0.c_2.p else alignment
                    fling = I1.f(restartComposer)
                    finalDirty = masked and 0x380000.inv()
                    scrollEnabled = true
                }
                restartComposer.endDefaults()
                if (isTraceInProgress()) {
                    traceEventStart(
                        -740714857, finalDirty, -1,
                        "androidx.compose.foundation.lazy.LazyColumn (LazyDsl.kt:428)"
                    )
                }
                // Forwards to d with I0_2.a as the overscroll argument. The mask keeps the low
                // slots and moves the content slot up three bits into d's content position. d
                // receives 0 for its own defaults.
                d(
                    modifier, listState, padding, arrangement, alignment, fling, scrollEnabled,
                    I0_2.a(restartComposer), content, restartComposer,
                    (0x1fffffe and finalDirty) or ((finalDirty shl 3) and 0x70000000), 0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                restartComposer.skipToGroupEnd()
                listState = state
                fling = flingBehavior
            }
            // When a scope is returned, it gets D.b_2 with the same arguments, so a later
            // recomposition reruns this function.
            val scope = restartComposer.endRestartGroup()
            scope?.updateScope(
                D.b_2(modifier, listState, padding, arrangement, alignment, fling, scrollEnabled, content, changed, defaults)
            )
        }

        // Walks the semantics tree and reports every visible scrollable node with its depth.
        @JvmStatic
        fun c0(node: Q0.s_2, depth: Int, callback: P0.k_2) {
            // Keeps pending nodes in a MutableVector that starts with 16 slots. The start node's
            // children are added first.
            val stack = MutableVector(arrayOfNulls<Q0.s_2>(16), 0)
            var children = node.i(false, false)
            while (true) {
                stack.addAll(stack.size, children)
                var descended = false
                while (stack.size != 0) {
                    // Nodes for which Q0.v_2.e returns true, and nodes whose properties contain
                    // Q0.w_2.i, are skipped along with everything below them.
                    val child = p.a_2.h(1, stack) as Q0.s_2
                    if (!Q0.v_2.e(child)) {
                        val config = child.d
                        val properties = config.a
                        if (properties.b(Q0.w_2.i)) {
                            continue
                        }
                        // A node without a coordinator throws, so every node that reaches this
                        // point must be placed in the layout.
                        val coordinator = child.d()
                            ?: throw androidx.media3.common.a_2.e("Expected semantics node to have a coordinator.")
                        val bounds = X.a_2.n0(G0.B_2.g(coordinator, true))
                        // Nodes with zero width or height are dropped along with their subtree.
                        // Only bounds with a < c and b < d continue.
                        if (bounds.a < bounds.c && bounds.b < bounds.d) {
                            // A node is reported only when it has a Q0.m_2.e action, a Q0.w_2.v
                            // range, and the range's b() value above 0. Such a node goes to the
                            // callback at depth + 1 and is searched by a recursive call at that
                            // depth; its children are not pushed here. Example: starting from
                            // depth 0, a matching child is reported at 1, and a matching node
                            // inside it at 2.
                            val scrollAction = config.a.d(Q0.m_2.e) as V4.e_2<*, *, *>?
                            val scrollRange = properties.d(Q0.w_2.v) as Q0.k_2?
                            if (scrollAction != null && scrollRange != null &&
                                (scrollRange.b.invoke() as Number).toFloat() > 0.0f
                            ) {
                                val nextDepth = 1 + depth
                                callback.invoke(P0.l(child, nextDepth, bounds, coordinator))
                                c0(child, nextDepth, callback)
                                continue
                            }
                            // A visible node that does not qualify hands its children to the outer
                            // loop at the same depth, so plain containers never add to the depth.
                            children = child.i(false, false)
                            descended = true
                            break
                        }
                    }
                }
                // The walk ends when the stack runs empty without any node having given new
                // children.
                if (!descended) {
                    return
                }
            }
        }

        // Builds the LazyColumn call: resolves every defaulted argument and passes the result to
        // d3.x_2.a with true as its fourth argument, where e passes false. Slots are filled as in
        // c, except that here state, fling and overscroll are compared too, unless their defaults
        // bit is set.
        @JvmStatic
        fun d(
            modifier: i0.s_2,
            state: J_2,
            contentPadding: K0,
            verticalArrangement: B.k_2,
            horizontalAlignment: i0.i_2,
            flingBehavior: x.n_2,
            userScrollEnabled: Boolean,
            overscrollEffect: v.u_2,
            content: V4.c_2<*, *>,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val restartComposer = composer.startRestartGroup(53695811)
            var dirty = if ((changed and 6) == 0) {
                (if (restartComposer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            var listState = state
            if ((changed and 0x30) == 0) {
                // A defaulted state (bit 2) is not compared and is marked 16; the defaults step
                // below replaces it with L_2.a.
                dirty = dirty or (if ((defaults and 2) == 0 && restartComposer.changed(state)) 32 else 16)
            }
            val paddingDefault = defaults and 4
            var padding = contentPadding
            if (paddingDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (restartComposer.changed(contentPadding)) 256 else 128)
            }
            if ((defaults and 8) != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (restartComposer.changed(false)) 2048 else 1024)
            }
            var arrangement = verticalArrangement
            if ((changed and 0x6000) == 0) {
                dirty = dirty or
                    (if ((defaults and 0x10) == 0 && restartComposer.changed(verticalArrangement)) 16384 else 8192)
            }
            val alignmentDefault = defaults and 0x20
            var alignment = horizontalAlignment
            if (alignmentDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (restartComposer.changed(horizontalAlignment)) 131072 else 65536)
            }
            var fling = flingBehavior
            if ((0x180000 and changed) == 0) {
                dirty = dirty or
                    (if ((defaults and 0x40) == 0 && restartComposer.changed(flingBehavior)) 1048576 else 524288)
            }
            val scrollDefault = defaults and 0x80
            var scrollEnabled = userScrollEnabled
            if (scrollDefault != 0) {
                dirty = dirty or 0xc00000
            } else if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (restartComposer.changed(userScrollEnabled)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or
                    (if ((defaults and 0x100) == 0 && restartComposer.changed(overscrollEffect)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (restartComposer.changedInstance(content)) 536870912 else 268435456)
            }
            val overscroll: v.u_2
            if (restartComposer.shouldExecute((dirty and 0x12492493) != 306783378, dirty and 1)) {
                restartComposer.startDefaults()
                // When reusing, only the slots of defaulted parameters are cleared, and the passed
                // values stay as they are.
                if ((changed and 1) != 0 && !restartComposer.defaultsInvalid) {
                    restartComposer.skipToGroupEnd()
                    if ((defaults and 2) != 0) {
                        dirty = dirty and 0x70.inv()
                    }
                    if ((defaults and 0x10) != 0) {
                        dirty = dirty and 0xe000.inv()
                    }
                    if ((defaults and 0x40) != 0) {
                        dirty = dirty and 0x380000.inv()
                    }
                    if ((defaults and 0x100) != 0) {
                        dirty = dirty and 0x0e000000.inv()
                    }
                    overscroll = overscrollEffect
                } else {
                    // Each defaults bit swaps in its default value: 2 for state, 4 for zero
                    // padding, 0x10 for arrangement B.l.c, 0x20 for alignment i0.c_2.p, 0x40 for
                    // fling, 0x80 for the scroll flag and 0x100 for overscroll.
                    if ((defaults and 2) != 0) {
                        listState = L_2.a(restartComposer)
                        dirty = dirty and 0x70.inv()
                    }
                    if (paddingDefault != 0) {
                        val zero = 0f
                        padding = K0(zero, zero, zero, zero)
                    }
                    if ((defaults and 0x10) != 0) {
                        dirty = dirty and 0xe000.inv()
                        arrangement = B.l.c
                    }
                    if (alignmentDefault != 0) {
                        alignment = i0.c_2.p
                    }
                    if ((defaults and 0x40) != 0) {
                        fling = I1.f(restartComposer)
                        dirty = dirty and 0x380000.inv()
                    }
                    if (scrollDefault != 0) {
                        scrollEnabled = true
                    }
                    if ((defaults and 0x100) != 0) {
                        overscroll = I0_2.a(restartComposer)
                        dirty = dirty and 0x0e000000.inv()
                    } else {
                        overscroll = overscrollEffect
                    }
                }
                restartComposer.endDefaults()
                if (isTraceInProgress()) {
                    traceEventStart(
                        53695811, dirty, -1,
                        "androidx.compose.foundation.lazy.LazyColumn (LazyDsl.kt:399)"
                    )
                }
                // The two masks repack each slot to its position in d3.x_2.a's parameter list.
                // Fling, the scroll flag and overscroll move down three bits, and alignment moves
                // up twelve. Arrangement and content go into the second mask. The 0x6000 slot is
                // set as a constant, and 6400 goes in the last argument.
                val shifted = dirty shr 3
                d3.x_2.a(
                    modifier, listState, padding, true, fling, scrollEnabled, overscroll, alignment, arrangement,
                    null, null, content, restartComposer,
                    (dirty and 0xe) or 0x6000 or (dirty and 0x70) or (dirty and 0x380) or (dirty and 0x1c00) or
                        (0x70000 and shifted) or (0x380000 and shifted) or (shifted and 0x1c00000) or
                        ((dirty shl 12) and 0x70000000),
                    ((dirty shr 12) and 0xe) or ((dirty shr 18) and 0x1c00),
                    6400
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                restartComposer.skipToGroupEnd()
                overscroll = overscrollEffect
            }
            val scope = restartComposer.endRestartGroup()
            scope?.updateScope(
                D.c_2(
                    modifier, listState, padding, arrangement, alignment, fling, scrollEnabled, overscroll, content,
                    changed, defaults, 0
                )
            )
        }

        // Runs block on receiver with a continuation wrapped around completion. The wrapper is
        // N4.d_2 when completion's context is identical to M4.j_2.a, and N4.e_2, which also holds
        // the context, for any other context. Whatever block returns is passed back unchanged.
        @JvmStatic
        fun d0(block: V4.e_2<Any?, M4.c_2<Any?>, Any?>, receiver: Any?, completion: M4.c_2<Any?>): Any? {
            val context = completion.context
            val continuation: O4.a_2 = if (context === M4.j_2.a) N4.d_2(completion) else N4.e_2(context, completion)
            return block.invoke(receiver, continuation)
        }

        // Counterpart of d for LazyRow, with the same slot scheme. Here modifier has its own
        // defaults bit (1) and falls back to i0.p_2.a, contentPadding has no default and is always
        // compared, and alignment defaults to i0.c_2.m. The call passes false where d passes true,
        // and puts alignment and arrangement in the positions that d leaves null.
        @JvmStatic
        fun e(
            modifier: i0.s_2,
            state: J_2,
            contentPadding: B.I0_2,
            horizontalArrangement: B.i_2,
            verticalAlignment: i0.j_2,
            flingBehavior: x.n_2,
            userScrollEnabled: Boolean,
            overscrollEffect: v.u_2,
            content: V4.c_2<*, *>,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val restartComposer = composer.startRestartGroup(-1884325601)
            val modifierDefault = defaults and 1
            var listModifier = modifier
            var dirty: Int = if (modifierDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (restartComposer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            var listState = state
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if ((defaults and 2) == 0 && restartComposer.changed(state)) 32 else 16)
            }
            var dirty2 = (if ((changed and 0x180) == 0) {
                dirty or (if (restartComposer.changed(contentPadding)) 256 else 128)
            } else {
                dirty
            }) or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty2 = dirty2 or (if (restartComposer.changed(horizontalArrangement)) 16384 else 8192)
            }
            val alignmentDefault = defaults and 0x20
            var alignment = verticalAlignment
            if (alignmentDefault != 0) {
                dirty2 = dirty2 or 0x30000
            } else if ((0x30000 and changed) == 0) {
                dirty2 = dirty2 or (if (restartComposer.changed(verticalAlignment)) 131072 else 65536)
            }
            // The fling and overscroll slots are marked without comparison, and the non-reuse path
            // below always replaces both with I1.f and I0_2.a.
            if ((0x180000 and changed) == 0) {
                dirty2 = dirty2 or 0x80000
            }
            val scrollDefault = defaults and 0x80
            var scrollEnabled = userScrollEnabled
            if (scrollDefault != 0) {
                dirty2 = dirty2 or 0xc00000
            } else if ((0xc00000 and changed) == 0) {
                dirty2 = dirty2 or (if (restartComposer.changed(userScrollEnabled)) 8388608 else 4194304)
            }
            if ((0x6000000 and changed) == 0) {
                dirty2 = dirty2 or 0x2000000
            }
            if ((0x30000000 and changed) == 0) {
                dirty2 = dirty2 or (if (restartComposer.changedInstance(content)) 536870912 else 268435456)
            }
            val fling: x.n_2
            val overscroll: v.u_2
            if (restartComposer.shouldExecute((0x12492493 and dirty2) != 306783378, dirty2 and 1)) {
                restartComposer.startDefaults()
                val finalDirty: Int
                if ((changed and 1) != 0 && !restartComposer.defaultsInvalid) {
                    restartComposer.skipToGroupEnd()
                    // On reuse, the state slot is cleared only when state was defaulted. The fling
                    // and overscroll slots are always cleared.
                    finalDirty = (if ((defaults and 2) != 0) dirty2 and 0x70.inv() else dirty2) and 0x0e380000.inv()
                    fling = flingBehavior
                    overscroll = overscrollEffect
                } else {
                    listModifier = if (modifierDefault != 0) i0.p_2.a else listModifier
                    if ((defaults and 2) != 0) {
                        listState = L_2.a(restartComposer)
                        dirty2 = dirty2 and 0x70.inv()
                    }
                    if (alignmentDefault != 0) {
                        alignment = i0.c_2.m
                    }
                    fling = I1.f(restartComposer)
                    scrollEnabled = if (scrollDefault != 0) true else scrollEnabled
                    overscroll = I0_2.a(restartComposer)
                    finalDirty = dirty2 and 0x0e380000.inv()
                }
                restartComposer.endDefaults()
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1884325601, finalDirty, -1,
                        "androidx.compose.foundation.lazy.LazyRow (LazyDsl.kt:339)"
                    )
                }
                // The first mask carries modifier, state, padding, the fourth slot, and the scroll
                // flag shifted down three bits. The second mask carries alignment, arrangement and
                // content. 1792 goes in the last argument.
                d3.x_2.a(
                    listModifier, listState, contentPadding, false, fling, scrollEnabled, overscroll, null, null,
                    alignment, horizontalArrangement, content, restartComposer,
                    (finalDirty and 0xe) or 0x6000 or (finalDirty and 0x70) or (finalDirty and 0x380) or
                        (finalDirty and 0x1c00) or ((finalDirty shr 3) and 0x380000),
                    ((finalDirty shr 12) and 0x70) or ((finalDirty shr 6) and 0x380) or ((finalDirty shr 18) and 0x1c00),
                    1792
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                restartComposer.skipToGroupEnd()
                fling = flingBehavior
                overscroll = overscrollEffect
            }
            val scope = restartComposer.endRestartGroup()
            scope?.updateScope(
                D.c_2(
                    listModifier, listState, contentPadding, horizontalArrangement, alignment, fling, scrollEnabled,
                    overscroll, content, changed, defaults, 1
                )
            )
        }

        // Draws the season picker overlay. After the usual slot checks, it calls B.f_2.a with the
        // modifier extended by V0_2.c and a composable lambda built over the options, selection
        // and callbacks. options and both callbacks are compared by instance, while selectedValue
        // and modifier are compared by equality. So a new list object with the same items still
        // counts as changed.
        @JvmStatic
        fun f(
            options: List<*>,
            selectedValue: String,
            onOptionSelected: V4.c_2<*, *>,
            onDismiss: V4.a_2<*>,
            modifier: i0.s_2,
            composer: Composer,
            changed: Int
        ) {
            val restartComposer = composer.startRestartGroup(735421004)
            var dirty = if ((changed and 6) == 0) {
                (if (restartComposer.changedInstance(options)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (restartComposer.changed(selectedValue)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (restartComposer.changedInstance(onOptionSelected)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (restartComposer.changedInstance(onDismiss)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (restartComposer.changed(modifier)) 16384 else 8192)
            }
            // 9362 is 0x2492, which is the "same" value 2 in each of the five slots with bit 0
            // clear. The body is skipped only when every slot holds that value and the composer is
            // skipping.
            if ((dirty and 0x2493) == 9362 && restartComposer.skipping) {
                restartComposer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        735421004, dirty, -1,
                        "com.ralvonia.mobile.MobileSeasonPickerOverlay (MobileSeasonPickerOverlay.kt:49)"
                    )
                }
                // The content is wrapped with rememberComposableLambda under key 200256930, so the
                // same ComposableLambda object is kept across recompositions.
                B.f_2.a(
                    modifier.then(V0_2.c), null, false,
                    rememberComposableLambda(
                        200256930, true,
                        M2.SeasonPickerContent(onDismiss, options, selectedValue, onOptionSelected, 1),
                        restartComposer, 54
                    ),
                    restartComposer, 3072, 6
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            val scope = restartComposer.endRestartGroup()
            scope?.updateScope(B.Y(options, selectedValue, onOptionSelected, onDismiss, modifier, changed, 1))
        }

        // Lays out a horizontal pager from a chain of remembered objects. These are a page-count
        // lambda, an item provider built from derived states, a coroutine scope, a second
        // page-count lambda, a measure policy, a semantic state, a snap fling, a scrollable state,
        // and a beyond-bounds state that exists only when user scrolling is on. Each is read with
        // rememberedValue and rebuilt only when its inputs changed. Since remembered slots are
        // matched by call order, these reads must keep their order between compositions.
        @JvmStatic
        fun g(
            spacing: Float,
            beyondViewportPageCount: Int,
            changed: Int,
            changed1: Int,
            contentPadding: K0,
            scrollConnection: G.a_2,
            state: G.b_2,
            pageSize: G.j_2,
            composer: Composer,
            pageContent: ComposableLambda,
            verticalAlignment: i0.e_2,
            modifier: i0.p_2,
            overscrollEffect: v.u_2,
            flingBehavior: y.i_2,
            snapPosition: y.n_2,
            userScrollEnabled: Boolean
        ) {
            // Orientation and horizontal alignment are fixed values here, not parameters.
            val orientation = z0_2.Horizontal
            val horizontalAlignment = i0.c_2.q
            val restartComposer = composer.startRestartGroup(-572816025)
            var dirty = if ((changed and 6) == 0) {
                changed or (if (restartComposer.changed(modifier)) 4 else 2)
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (restartComposer.changed(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (restartComposer.changed(contentPadding)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (restartComposer.changed(false)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                // The constants false and 1, and null in the second word, are compared in their
                // own slots just like real parameters.
                dirty = dirty or (if (restartComposer.changed(1)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (restartComposer.changed(flingBehavior)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (restartComposer.changed(userScrollEnabled)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (restartComposer.changed(overscrollEffect)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (restartComposer.changed(beyondViewportPageCount)) 67108864 else 33554432)
            }
            val dirtyA = if ((changed and 0x30000000) == 0) {
                dirty or (if (restartComposer.changed(spacing)) 536870912 else 268435456)
            } else {
                dirty
            }
            // changed1 is a second slot word for the parameters that do not fit in changed. It
            // starts again at slot 0, with pageSize.
            var dirty1 = if ((changed1 and 6) == 0) {
                changed1 or (if (restartComposer.changed(pageSize)) 4 else 2)
            } else {
                changed1
            }
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (restartComposer.changedInstance(scrollConnection)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or (if (restartComposer.changedInstance(null)) 256 else 128)
            }
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or (if (restartComposer.changed(horizontalAlignment)) 2048 else 1024)
            }
            if ((changed1 and 0x6000) == 0) {
                dirty1 = dirty1 or (if (restartComposer.changed(verticalAlignment)) 16384 else 8192)
            }
            if ((changed1 and 0x30000) == 0) {
                dirty1 = dirty1 or (if (restartComposer.changed(snapPosition)) 131072 else 65536)
            }
            val dirtyB = if ((changed1 and 0x180000) == 0) {
                dirty1 or (if (restartComposer.changedInstance(pageContent)) 1048576 else 524288)
            } else {
                dirty1
            }
            // The body runs when either word differs from its pattern after masking, or when bit 0
            // of dirtyA forces it.
            if (restartComposer.shouldExecute(
                    (dirtyA and 0x12492493) != 306783378 || (0x92493 and dirtyB) != 599186,
                    dirtyA and 1
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -572816025, dirtyA, dirtyB,
                        "androidx.compose.foundation.pager.Pager (LazyLayoutPager.kt:102)"
                    )
                }
                // A negative beyondViewportPageCount is reported through A.b_2.a before anything
                // is remembered.
                if (beyondViewportPageCount < 0) {
                    A.b_2.a(
                        "beyondViewportPageCount should be greater than or equal to 0, you selected " +
                            beyondViewportPageCount
                    )
                }
                val stateBits = dirtyA and 0x70
                var pageCountValue = restartComposer.rememberedValue()
                // stateBits is 32 exactly when the compare above marked the state slot as changed.
                // So a new state rebuilds this lambda; otherwise it is built once and kept.
                if (stateBits == 32 || pageCountValue === Composer.Empty) {
                    pageCountValue = G.c_2(state, 0)
                    restartComposer.updateRememberedValue(pageCountValue)
                }
                val pageCountLambda = pageCountValue as V4.a_2<*>
                val shiftedA = dirtyA shr 3
                val stateFlags = shiftedA and 0xe
                val shiftedB = dirtyB shr 15
                val providerFlags = stateFlags or (shiftedB and 0x70) or (dirtyB and 0x380)
                if (isTraceInProgress()) {
                    traceEventStart(
                        1052364153, providerFlags, -1,
                        "androidx.compose.foundation.pager.rememberPagerItemProviderLambda (LazyLayoutPager.kt:257)"
                    )
                }
                val latestContent = rememberUpdatedState(pageContent, restartComposer, (providerFlags shr 3) and 0xe)
                val latestKey = rememberUpdatedState(null, restartComposer, (providerFlags shr 6) and 0xe)
                // Each slot test means: compare now when the slot is uncertain, or accept the slot
                // when it already says changed. Example: a slot of 0 gives 0 xor 6 = 6 > 4, so
                // changed(state) runs. A slot of 2 gives 4, which skips the compare. A slot of 4
                // passes the second test directly.
                val providerChanged =
                    (((((providerFlags and 0xe) xor 6) > 4 && restartComposer.changed(state)) || (providerFlags and 6) == 4)) or
                        restartComposer.changed(latestContent) or
                        restartComposer.changed(latestKey) or
                        restartComposer.changed(pageCountLambda)
                var providerValue = restartComposer.rememberedValue()
                if (providerChanged || providerValue === Composer.Empty) {
                    val stateClass: Class<State<*>> = State::class.java
                    // Both derived states use referential equality, so they notify readers only
                    // when the computed object is a different instance.
                    val intervalContentState = derivedStateOf(
                        referentialEqualityPolicy(),
                        D.q_2(latestContent, latestKey, pageCountLambda, 1)
                    )
                    val itemProviderState = derivedStateOf(
                        referentialEqualityPolicy(),
                        B2.j_2(3, intervalContentState, state)
                    )
                    // The stored provider is a D.r_2 built from State's class, itemProviderState,
                    // and the names "value" and its getter signature. It is rebuilt only when
                    // state, the latest content, the key holder or the page-count lambda changes.
                    providerValue = D.r_2(0, 2, stateClass, itemProviderState, "value", "getValue()Ljava/lang/Object;")
                    restartComposer.updateRememberedValue(providerValue)
                }
                val itemProvider = providerValue as c5.i_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                var scopeValue = restartComposer.rememberedValue()
                // The coroutine scope is created once, with no key, and is then reused for as long
                // as this slot exists.
                if (scopeValue === Composer.Empty) {
                    scopeValue = createCompositionCoroutineScope(M4.j_2.a, restartComposer)
                    restartComposer.updateRememberedValue(scopeValue)
                }
                val coroutineScope = scopeValue as h5.C_2
                var pageCountValue2 = restartComposer.rememberedValue()
                if (stateBits == 32 || pageCountValue2 === Composer.Empty) {
                    pageCountValue2 = G.c_2(state, 1)
                    restartComposer.updateRememberedValue(pageCountValue2)
                }
                val pageCountLambda2 = pageCountValue2 as V4.a_2<*>
                val shifted9 = dirtyA shr 9
                val shifted15 = dirtyB shl 15
                // policyFlags and policyFlags1 repack the slots of both words into the positions
                // that the measure-policy checks below read.
                val policyFlags = (dirtyA and 0xfff0) or (shifted9 and 0x70000) or (shifted9 and 0x380000) or
                    ((dirtyB shl 21) and 0x1c00000) or (shifted15 and 0xe000000) or (shifted15 and 0x70000000)
                val policyFlags1 = shiftedB and 0xe
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1294131537, policyFlags, policyFlags1,
                        "androidx.compose.foundation.pager.rememberPagerMeasurePolicy (PagerMeasurePolicy.kt:61)"
                    )
                }
                val stateDirty = (((policyFlags and 0x70) xor 0x30) > 32 && restartComposer.changed(state)) ||
                    (policyFlags and 0x30) == 32
                // The policy is rebuilt when any of its inputs changed, using the same per-slot
                // test as above. The second page-count lambda and the coroutine scope are always
                // compared directly.
                val policyChanged =
                    ((((policyFlags and 0x380) xor 0x180) > 256 && restartComposer.changed(contentPadding)) ||
                        (policyFlags and 0x180) == 256) or
                        stateDirty or
                        ((((policyFlags and 0x1c00) xor 0xc00) > 2048 && restartComposer.changed(false)) ||
                            (policyFlags and 0xc00) == 2048) or
                        ((((policyFlags and 0xe000) xor 0x6000) > 16384 && restartComposer.changed(1)) ||
                            (policyFlags and 0x6000) == 16384) or
                        ((((policyFlags and 0xe000000) xor 0x6000000) > 67108864 &&
                            restartComposer.changed(horizontalAlignment)) ||
                            (policyFlags and 0x6000000) == 67108864) or
                        ((((policyFlags and 0x70000000) xor 0x30000000) > 536870912 &&
                            restartComposer.changed(verticalAlignment)) ||
                            (policyFlags and 0x30000000) == 536870912) or
                        ((((policyFlags and 0x380000) xor 0x180000) > 1048576 && restartComposer.changed(spacing)) ||
                            (policyFlags and 0x180000) == 1048576) or
                        ((((policyFlags and 0x1c00000) xor 0xc00000) > 8388608 && restartComposer.changed(pageSize)) ||
                            (policyFlags and 0xc00000) == 8388608) or
                        (((policyFlags1 xor 6) > 4 && restartComposer.changed(snapPosition)) || (shiftedB and 6) == 4) or
                        restartComposer.changed(pageCountLambda2) or
                        ((((policyFlags and 0x70000) xor 0x30000) > 131072 &&
                            restartComposer.changed(beyondViewportPageCount)) ||
                            (policyFlags and 0x30000) == 131072) or
                        restartComposer.changed(coroutineScope)
                var policyValue = restartComposer.rememberedValue()
                if (policyChanged || policyValue === Composer.Empty) {
                    policyValue = G.x_2(
                        state, contentPadding, spacing, pageSize, itemProvider, pageCountLambda2, verticalAlignment,
                        beyondViewportPageCount, snapPosition, coroutineScope
                    )
                    restartComposer.updateRememberedValue(policyValue)
                }
                val measurePolicy = policyValue as F.G_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -786344289, stateFlags, -1,
                        "androidx.compose.foundation.pager.rememberPagerSemanticState (PagerSemantics.kt:26)"
                    )
                }
                val semanticChanged =
                    (((stateFlags xor 6) > 4 && restartComposer.changed(state)) || (shiftedA and 6) == 4) or
                        restartComposer.changed(false)
                var semanticValue = restartComposer.rememberedValue()
                if (semanticChanged || semanticValue === Composer.Empty) {
                    semanticValue = G.h_2(state, false)
                    restartComposer.updateRememberedValue(semanticValue)
                }
                val semanticState = semanticValue as F.X_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // The snap fling depends only on state and flingBehavior. It is rebuilt when
                // either slot says changed: 32 for state, 131072 for flingBehavior.
                val snapChanged = (stateBits == 32) or ((dirtyA and 0x70000) == 131072)
                var snapValue = restartComposer.rememberedValue()
                if (snapChanged || snapValue === Composer.Empty) {
                    snapValue = S_2(flingBehavior, state)
                    restartComposer.updateRememberedValue(snapValue)
                }
                val pagerFling = snapValue as S_2
                // The scroll configuration is read from a composition local, so a new value
                // provided higher in the tree also rebuilds the scrollable state.
                val scrollConfig = restartComposer.consume(x.f_2.a) as x.d_2
                val scrollableChanged = (stateBits == 32) or restartComposer.changed(scrollConfig)
                var scrollableValue = restartComposer.rememberedValue()
                if (scrollableChanged || scrollableValue === Composer.Empty) {
                    scrollableValue = G.l(state, scrollConfig)
                    restartComposer.updateRememberedValue(scrollableValue)
                }
                val scrollableState = scrollableValue as G.l
                val emptyModifier = i0.p_2.a
                val beyondBoundsModifier: i0.s_2
                // The beyond-bounds state lives in its own replace group. The empty group on the
                // other branch keeps later slots aligned when userScrollEnabled flips.
                if (userScrollEnabled) {
                    restartComposer.startReplaceGroup(-853822717)
                    val boundsFlags = stateFlags or ((dirtyA shr 21) and 0x70)
                    if (isTraceInProgress()) {
                        traceEventStart(
                            373558254, boundsFlags, -1,
                            "androidx.compose.foundation.pager.rememberPagerBeyondBoundsState (PagerBeyondBoundsModifier.kt:25)"
                        )
                    }
                    val boundsChanged =
                        ((((boundsFlags and 0xe) xor 6) > 4 && restartComposer.changed(state)) || (boundsFlags and 6) == 4) or
                            ((((boundsFlags and 0x70) xor 0x30) > 32 && restartComposer.changed(beyondViewportPageCount)) ||
                                (boundsFlags and 0x30) == 32)
                    var boundsValue = restartComposer.rememberedValue()
                    if (boundsChanged || boundsValue === Composer.Empty) {
                        boundsValue = G.k_2(state, beyondViewportPageCount)
                        restartComposer.updateRememberedValue(boundsValue)
                    }
                    val boundsState = boundsValue as G.k_2
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    beyondBoundsModifier = F.m_2.p(boundsState, state.y, orientation)
                    restartComposer.endReplaceGroup()
                } else {
                    restartComposer.startReplaceGroup(-853392933)
                    restartComposer.endReplaceGroup()
                    beyondBoundsModifier = emptyModifier
                }
                val remeasurement = state.z
                // Semantics are built on state.B followed by state.z, with the item provider and
                // the semantic state. When scrolling is on, a Q0.q_2.c modifier holding G.q_2 over
                // the coroutine scope is appended; otherwise nothing is added.
                val semanticsModifier = F.m_2.q(
                    state.B.then(remeasurement), itemProvider, semanticState, orientation, userScrollEnabled,
                    ((dirtyA shl 6) and 0x70000) or ((shiftedA and 0x1c00) or ((dirtyA shr 6) and 0xe000))
                )
                val withGestures = if (userScrollEnabled) {
                    semanticsModifier.then(Q0.q_2.c(emptyModifier, false, G.q_2(0, state, false, coroutineScope)))
                } else {
                    semanticsModifier.then(emptyModifier)
                }
                // The final chain, in order, is: the semantics and optional gesture part, the
                // beyond-bounds modifier, v.z_2.y with the snap fling and scrollable state,
                // C0.S_2.a on state, then B0.g_2.a with scrollConnection. F.m_2.d receives this
                // chain together with the provider, state.w and the measure policy.
                F.m_2.d(
                    itemProvider,
                    B0.g_2.a(
                        v.z_2.y(
                            withGestures.then(beyondBoundsModifier), state, orientation, overscrollEffect,
                            userScrollEnabled, pagerFling, state.r, scrollableState
                        ).then(C0.S_2.a(emptyModifier, state, G.g_2(state, 0))),
                        scrollConnection, null
                    ),
                    state.w, measurePolicy, restartComposer, 0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                restartComposer.skipToGroupEnd()
            }
            val scope = restartComposer.endRestartGroup()
            scope?.updateScope(
                G.d_2(
                    modifier, state, contentPadding, flingBehavior, userScrollEnabled, overscrollEffect,
                    beyondViewportPageCount, spacing, pageSize, scrollConnection, verticalAlignment, snapPosition,
                    pageContent, changed, changed1
                )
            )
        }

        // Draws one picker row. A full-width clickable box holds a row, the row holds a weighted
        // column with the title and optional subtitle, and a check icon follows when the row is
        // selected. Each node opened with startReusableNode is closed with endNode in reverse
        // order, so the column, the row and the box close in that order.
        @JvmStatic
        fun h(title: String, subtitle: String?, selected: Boolean, onClick: V4.a_2<*>, composer: Composer, changed: Int) {
            val restartComposer = composer.startRestartGroup(-386109591)
            var dirty = if ((changed and 6) == 0) {
                (if (restartComposer.changed(title)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (restartComposer.changed(subtitle)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (restartComposer.changed(selected)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (restartComposer.changedInstance(onClick)) 2048 else 1024)
            }
            // 0x493 masks the four slots plus bit 0, and 1170 is the "same" value 2 in each of the
            // four. So the row is skipped only when nothing changed and the composer allows
            // skipping.
            if ((dirty and 0x493) == 1170 && restartComposer.skipping) {
                restartComposer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -386109591, dirty, -1,
                        "com.ralvonia.mobile.SeasonPickerRow (MobileSeasonPickerOverlay.kt:97)"
                    )
                }
                restartComposer.startReplaceGroup(1552270009)
                // The interaction source comes from p.a_2.n when nothing is remembered yet, and
                // the remembered one is reused after that. All of this sits in its own replace
                // group.
                val remembered = restartComposer.rememberedValue()
                val interactionSource =
                    (if (remembered === Composer.Empty) p.a_2.n(restartComposer) else remembered) as z.n_2
                restartComposer.endReplaceGroup()
                val emptyModifier = i0.p_2.a
                val fillWidth = V0_2.f(emptyModifier, 1.0f)
                val spacingDp = 10f
                // The click area starts from the full-width modifier. J.g_2.b(10) goes through
                // m0.i_2.c and u_2.l through v.z_2.h. onClick and the interaction source go
                // through v.z_2.m, and the padding value 10 goes through B.f_2.C.
                val rowModifier = B.f_2.C(
                    v.z_2.m(
                        v.z_2.h(m0.i_2.c(fillWidth, J.g_2.b(spacingDp)), u_2.l, p0.D_2.b),
                        interactionSource, null, false, null, onClick, 28
                    ),
                    spacingDp, 14
                )
                val boxPolicy = B.t_2.d(i0.c_2.a, false)
                val boxHash = restartComposer.compositeKeyHashCode.hashCode()
                val boxLocals = restartComposer.currentCompositionLocalMap
                val boxModifier = i0.a_2.c(restartComposer, rowModifier)
                val nodeFactory = I0.g_2.b
                // invalidApplier is called when the composer has no applier. Each of the three
                // nodes repeats this check before it starts.
                if (restartComposer.applier == null) {
                    invalidApplier()
                }
                restartComposer.startReusableNode()
                // While inserting, a new node is created from the factory. During recomposition,
                // the existing node is reused instead.
                if (restartComposer.inserting) {
                    restartComposer.createNode(nodeFactory)
                } else {
                    restartComposer.useNode()
                }
                // Measure policy, composition locals, key hash and modifier are written to the box
                // node. init writes the hash only for a new node, and reconcile runs after it.
                val boxUpdater = Updater<I0.h_2>(restartComposer)
                val setMeasurePolicy = I0.g_2.f
                boxUpdater.set(boxPolicy, setMeasurePolicy)
                val setLocals = I0.g_2.e
                boxUpdater.set(boxLocals, setLocals)
                val setHash = I0.g_2.g
                boxUpdater.init(boxHash, setHash)
                val reconcile = I0.g_2.h
                boxUpdater.reconcile(reconcile)
                val setModifier = I0.g_2.d
                boxUpdater.set(boxModifier, setModifier)
                val rowArrangement = B.l.g
                val rowAlignment = i0.c_2.n
                val rowFill = V0_2.f(emptyModifier, 1.0f)
                val rowPolicy: Q0_2 = O0_2.a(rowArrangement, rowAlignment, restartComposer, 54)
                val rowHash = restartComposer.compositeKeyHashCode.hashCode()
                val rowLocals = restartComposer.currentCompositionLocalMap
                val rowNodeModifier = i0.a_2.c(restartComposer, rowFill)
                if (restartComposer.applier == null) {
                    invalidApplier()
                }
                restartComposer.startReusableNode()
                if (restartComposer.inserting) {
                    restartComposer.createNode(nodeFactory)
                } else {
                    restartComposer.useNode()
                }
                // For the row and the column, W3.a_2.i and W3.a_2.h take the policy and locals
                // writes, and p.a_2.p takes the hash and reconcile step, in place of the Updater
                // calls used for the box.
                val rowComposer = W3.a_2.i(restartComposer, rowPolicy, setMeasurePolicy, rowLocals, setLocals)
                p.a_2.p(rowHash, rowComposer, setHash, rowComposer, reconcile)
                Updater<I0.h_2>(rowComposer).set(rowNodeModifier, setModifier)
                // The literal weight 1.0f always passes this check.
                if (!(1.0f > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero")
                }
                // The column's modifier is built from x0_2(1.0f, true), which uses the weight
                // checked just above.
                val weight = x0_2(1.0f, true)
                val columnPolicy = B.D_2.a(B.l.h(2), i0.c_2.p, restartComposer, 6)
                val columnHash = restartComposer.compositeKeyHashCode.hashCode()
                val columnLocals = restartComposer.currentCompositionLocalMap
                val columnModifier = i0.a_2.c(restartComposer, weight)
                if (restartComposer.applier == null) {
                    invalidApplier()
                }
                restartComposer.startReusableNode()
                if (restartComposer.inserting) {
                    restartComposer.createNode(nodeFactory)
                } else {
                    restartComposer.useNode()
                }
                val columnComposer = W3.a_2.h(restartComposer, columnPolicy, setMeasurePolicy, columnLocals, setLocals)
                p.a_2.p(columnHash, columnComposer, setHash, columnComposer, reconcile)
                Updater<I0.h_2>(columnComposer).set(columnModifier, setModifier)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                    )
                }
                val typographyLocal = y2_2.a
                // Typography is read from the y2_2.a composition local. The title uses its n style
                // in accentColor, and the subtitle uses its o style.
                val typography = restartComposer.consume(typographyLocal) as x2_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                val titleStyle = typography.n
                val accentColor = d3.a_2.b
                // The slot mask passes the title slot from dirty plus 0x180. The three numbers
                // after it are fixed for this call.
                k2_2.d(
                    title, null, accentColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, titleStyle,
                    restartComposer, (dirty and 0xe) or 0x180, 24960, 110586
                )
                restartComposer.startReplaceGroup(1471516607)
                // A null, empty or whitespace-only subtitle is not drawn. The replace group keeps
                // later slots in place in either case.
                if (subtitle != null && !subtitle.isBlank()) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -942794935, 0, -1,
                            "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                        )
                    }
                    val subtitleTypography = restartComposer.consume(typographyLocal) as x2_2
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    val subtitleStyle = subtitleTypography.o
                    // The subtitle color comes from u_2.c applied to 0.6f and u_2.f. Its slot is
                    // taken from dirty shifted right by three, so it lands in the text's first
                    // slot.
                    k2_2.d(
                        subtitle, null, u_2.c(0.6f, u_2.f), 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                        subtitleStyle, restartComposer, ((dirty shr 3) and 0xe) or 0x180, 24960, 110586
                    )
                }
                restartComposer.endReplaceGroup()
                restartComposer.endNode()
                restartComposer.startReplaceGroup(971835067)
                // A selected row shows the icon from I() at size 12 in accentColor. It is placed
                // inside the row, after the column has closed.
                if (selected) {
                    n0_2.b(I(), null, V0_2.p(emptyModifier, 12f), accentColor, restartComposer, 3504, 0)
                }
                restartComposer.endReplaceGroup()
                restartComposer.endNode()
                restartComposer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            val scope = restartComposer.endRestartGroup()
            // Setting bit 0 makes (dirty and 0x493) differ from 1170 on the rerun, so the body
            // runs instead of being skipped.
            scope?.updateScope { scopeComposer, _ ->
                h(title, subtitle, selected, onClick, scopeComposer, changed or 1)
            }
        }

        // Draws the watched badge: a clipped, filled and ringed box of badgeSize, holding the
        // check-bold icon at checkSize. Whenever the body runs, both sizes are reset to 22 and 11,
        // so the passed size and iconSize are not used there. The restart lambda captures the
        // values the two variables hold when it is registered.
        @JvmStatic
        fun i(modifier: i0.s_2, size: Float, iconSize: Float, composer: Composer, changed: Int) {
            var badgeSize = size
            var checkSize = iconSize
            val restartComposer = composer.startRestartGroup(-429533260)
            // The slots for size and iconSize are always marked 0x1b0 without comparing. So only
            // the modifier slot and bit 0 decide whether (dirty and 0x93) equals 146 and the body
            // is skipped.
            val dirty = (if ((changed and 6) == 0) {
                (if (restartComposer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }) or 0x1b0
            if ((dirty and 0x93) == 146 && restartComposer.skipping) {
                restartComposer.skipToGroupEnd()
            } else {
                // The sizes are set only when the body runs. When it is skipped, they keep the
                // passed values, and those reach the restart lambda.
                badgeSize = 22f
                checkSize = 11f
                if (isTraceInProgress()) {
                    traceEventStart(
                        -429533260, dirty, -1,
                        "com.ralvonia.components.TraktWatchedBadge (TraktWatchedBadge.kt:24)"
                    )
                }
                val sized = V0_2.p(modifier, badgeSize)
                val shape = J.g_2.a
                val badgeModifier = v.z_2.j(
                    v.z_2.h(m0.i_2.c(sized, shape), p0.D_2.e(3724541951L), p0.D_2.b),
                    1f, p0.D_2.c(570425344), shape
                )
                val boxPolicy = B.t_2.d(i0.c_2.e, false)
                val boxHash = restartComposer.compositeKeyHashCode.hashCode()
                val boxLocals = restartComposer.currentCompositionLocalMap
                val boxModifier = i0.a_2.c(restartComposer, badgeModifier)
                val nodeFactory = I0.g_2.b
                if (restartComposer.applier == null) {
                    invalidApplier()
                }
                restartComposer.startReusableNode()
                if (restartComposer.inserting) {
                    restartComposer.createNode(nodeFactory)
                } else {
                    restartComposer.useNode()
                }
                val boxUpdater = Updater<I0.h_2>(restartComposer)
                boxUpdater.set(boxPolicy, I0.g_2.f)
                boxUpdater.set(boxLocals, I0.g_2.e)
                boxUpdater.init(boxHash, I0.g_2.g)
                boxUpdater.reconcile(I0.g_2.h)
                boxUpdater.set(boxModifier, I0.g_2.d)
                // The check-bold icon is cached in d3.x_2.a_3, which is separate from field a used
                // by I(). Both build the same coordinates; only the name differs.
                var checkIcon = d3.x_2.a_3
                if (checkIcon == null) {
                    val builder = v0.e_2("check-bold", 24f, 24f, 512.0f, 512.0f, 0L, 0, false, 224)
                    val fill = a0_2(u_2.b)
                    val path = A4.e_2(0.toByte(), 6)
                    path.r(173.898f, 439.404f)
                    path.q(-166.4f, -166.4f)
                    path.k(-9.997f, -9.997f, -9.997f, -26.206f, 0.0f, -36.204f)
                    path.q(36.203f, -36.204f)
                    path.k(9.997f, -9.998f, 26.207f, -9.998f, 36.204f, 0.0f)
                    path.p(192.0f, 312.69f)
                    path.p(432.095f, 72.596f)
                    path.k(9.997f, -9.997f, 26.207f, -9.997f, 36.204f, 0.0f)
                    path.q(36.203f, 36.204f)
                    path.k(9.997f, 9.997f, 9.997f, 26.206f, 0.0f, 36.204f)
                    path.q(-294.4f, 294.401f)
                    path.k(-9.998f, 9.997f, -26.207f, 9.997f, -36.204f, -0.001f)
                    path.i()
                    v0.e_2.a(builder, path.b, 0, fill, null, 0.0f, 0, 0, 4.0f)
                    checkIcon = builder.b()
                    d3.x_2.a_3 = checkIcon
                }
                val tint = p0.D_2.c(1996488704)
                n0_2.b(checkIcon, null, V0_2.p(i0.p_2.a, checkSize), tint, restartComposer, 3120, 0)
                restartComposer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            val scope = restartComposer.endRestartGroup()
            // The rerun gets badgeSize and checkSize as they are now, with bit 0 set so that the
            // skip test fails.
            scope?.updateScope { scopeComposer, _ ->
                i(modifier, badgeSize, checkSize, scopeComposer, changed or 1)
            }
        }

        // Waits until every pointer of an event is up.
        @JvmStatic
        suspend fun j(scope: C0.b_2): C0.q_2 {
            // Reads events from the Main pass in a loop. For each event, it counts the leading
            // changes for which C0.y_2.a is true, and returns the event only if that covers the
            // whole list. An event with no changes returns at once, since index 0 already equals
            // size 0. The loop has no other exit than a return or an exception thrown by the read.
            while (true) {
                val pointerScope = scope as C0.W
                val event = pointerScope.b(C0.r_2.Main) as C0.q_2
                val changes = event.a
                val size = (changes as Collection<*>).size
                var index = 0
                while (index < size && C0.y_2.a((changes as List<*>)[index] as C0.z_2)) {
                    index++
                }
                if (index >= size) {
                    return event
                }
            }
        }

        // Starts the observer at the press position with B_2.f for more than two clicks and B_2.e
        // otherwise; e.g. 2 gives B_2.e and 3 gives B_2.f. It then waits up to the scope's k().b()
        // timeout while V.I_2 classifies the pointer. Cancel ends with onCancel and Up ends with
        // onStop. Drag first passes the boxed offset to observer.c, and both Drag and Timeout go
        // on to follow the pointer with x.H_2.d.
        @JvmStatic
        suspend fun l(scope: C0.b_2, observer: y0_2, event: C0.q_2, clickCount: Int) {
            try {
                val down = (event.a as List<*>).first() as C0.z_2
                val pointerId = down.a
                observer.d(down.c, if (clickCount > 2) B_2.f else B_2.e)
                // dragOffset is a boxed Long given to V.I_2 and read afterwards for observer.c. It
                // starts from a fixed packed value.
                val dragOffset = kotlin.jvm.internal.B_2(0)
                dragOffset.a = 9205357640488583168L
                val pointerScope = scope as C0.W
                val timeout = pointerScope.k().b()
                // A null result from the timed wait is treated as V.k_2.Timeout, so the function
                // still goes on to track the drag.
                var result = pointerScope.y(timeout, V.I_2(pointerId, dragOffset, null)) as V.k_2?
                if (result == null) {
                    result = V.k_2.Timeout
                }
                if (result == V.k_2.Cancel) {
                    observer.onCancel()
                    return
                }
                if (result == V.k_2.Up) {
                    observer.onStop()
                    return
                }
                if (result == V.k_2.Drag) {
                    observer.c(dragOffset.a)
                }
                val completed = x.H_2.d(pointerScope, pointerId, p0_2(observer, 2)) as Boolean
                if (completed) {
                    val changes = pointerScope.f.f.a
                    val size = (changes as Collection<*>).size
                    for (index in 0 until size) {
                        val pointer = (changes as List<*>)[index] as C0.z_2
                        if (C0.y_2.c(pointer)) {
                            pointer.a()
                        }
                    }
                    observer.onStop()
                    return
                }
                observer.onCancel()
            } catch (e: CancellationException) {
                observer.onCancel()
                throw e
            }
        }

        // Calls builder.l(), sets c to true, and returns the builder when its b is above 0.
        // Otherwise it returns the shared K4.b_2.d in its place.
        @JvmStatic
        fun p(builder: K4.b_2<*, *>): K4.b_2<*, *> {
            builder.l()
            builder.c = true
            if (builder.b > 0) {
                return builder
            }
            return K4.b_2.d
        }

        // Builds a Bundle with capacity for all pairs, choosing each put method from the value's
        // runtime type. The checks run in a fixed order and the first match wins. Bundle is tested
        // before Parcelable, and Serializable before IBinder, Size and SizeF, so a value matching
        // several types uses the earlier method. Each key is cast to String, and any other key
        // type fails that cast.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun q(vararg pairs: I4.l): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.a as String
                val value = pair.b
                // A null value is stored with putString, so the key is present with a null value.
                if (value == null) {
                    bundle.putString(key, null)
                } else if (value is Boolean) {
                    bundle.putBoolean(key, value)
                } else if (value is Byte) {
                    bundle.putByte(key, value.toByte())
                } else if (value is Char) {
                    bundle.putChar(key, value)
                } else if (value is Double) {
                    bundle.putDouble(key, value.toDouble())
                } else if (value is Float) {
                    bundle.putFloat(key, value.toFloat())
                } else if (value is Int) {
                    bundle.putInt(key, value.toInt())
                } else if (value is Long) {
                    bundle.putLong(key, value.toLong())
                } else if (value is Short) {
                    bundle.putShort(key, value.toShort())
                } else if (value is Bundle) {
                    bundle.putBundle(key, value)
                } else if (value is CharSequence) {
                    bundle.putCharSequence(key, value)
                } else if (value is Parcelable) {
                    bundle.putParcelable(key, value)
                } else if (value is BooleanArray) {
                    bundle.putBooleanArray(key, value)
                } else if (value is ByteArray) {
                    bundle.putByteArray(key, value)
                } else if (value is CharArray) {
                    bundle.putCharArray(key, value)
                } else if (value is DoubleArray) {
                    bundle.putDoubleArray(key, value)
                } else if (value is FloatArray) {
                    bundle.putFloatArray(key, value)
                } else if (value is IntArray) {
                    bundle.putIntArray(key, value)
                } else if (value is LongArray) {
                    bundle.putLongArray(key, value)
                } else if (value is ShortArray) {
                    bundle.putShortArray(key, value)
                } else if (value is Array<*>) {
                    val componentType = value.javaClass.componentType!!
                    if (Parcelable::class.java.isAssignableFrom(componentType)) {
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    } else if (String::class.java.isAssignableFrom(componentType)) {
                        bundle.putStringArray(key, value as Array<String>)
                    } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(componentType)) {
                            val canonicalName = componentType.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value array type " + canonicalName + " for key \"" + key + "\""
                            )
                        }
                        bundle.putSerializable(key, value as Serializable)
                    }
                } else if (value is Serializable) {
                    bundle.putSerializable(key, value)
                } else if (value is IBinder) {
                    bundle.putBinder(key, value)
                } else if (value is Size) {
                    bundle.putSize(key, value)
                } else {
                    // Any remaining value that is not a SizeF throws IllegalArgumentException,
                    // naming its class and the key.
                    if (value !is SizeF) {
                        val canonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type " + canonicalName + " for key \"" + key + "\"")
                    }
                    bundle.putSizeF(key, value)
                }
            }
            return bundle
        }

        @JvmStatic
        @Throws(IOException::class)
        fun u(input: InputStream, output: OutputStream, bufferSize: Int): Long {
            // Copies until read returns -1 and returns the number of bytes written. Example: 20000
            // bytes through an 8192-byte buffer, with each read filled, take reads of 8192, 8192
            // and 3616, then -1, for a total of 20000. Neither stream is closed or flushed here.
            val buffer = ByteArray(bufferSize)
            var read = input.read(buffer)
            var total = 0L
            while (read >= 0) {
                output.write(buffer, 0, read)
                total += read.toLong()
                read = input.read(buffer)
            }
            return total
        }

        // Creates the continuation for block without running it. An O4.a_2 block builds its own
        // through create(receiver, completion). Otherwise N4.b_2 is used when completion's context
        // is identical to M4.j_2.a, and N4.c_2, which also holds the context, for any other
        // context.
        @JvmStatic
        fun v(receiver: M4.c_2<Any?>?, completion: M4.c_2<Any?>, block: V4.e_2<*, *, *>): M4.c_2<Any?> {
            if (block is O4.a_2) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            if (context === M4.j_2.a) {
                return N4.b_2(completion, receiver, block)
            }
            return N4.c_2(completion, context, block, receiver)
        }

        // Each call creates a new K4.b_2 with argument 10. p can later swap a builder whose b is 0
        // or less for the shared K4.b_2.d.
        @JvmStatic
        fun w(): K4.b_2<Any?, Any?> = K4.b_2(10)

        // ASCII-only case-insensitive comparison.
        @JvmStatic
        fun x(first: String, second: String): Boolean {
            // Returns true for the same reference and false for unequal lengths before reading any
            // char. For each differing pair, both chars are forced to lower case with | 0x20 and
            // reduced by 97, the code of 'a'. They match only when the first result lies in 0 to
            // 25 and both results are equal. Example: 'Q' and 'q' both give 16 and match, while
            // '[' and '{' both give 26 and fail the range test.
            val length = first.length
            if (first !== second) {
                if (length == second.length) {
                    for (index in 0 until length) {
                        val firstChar = first[index]
                        val secondChar = second[index]
                        if (firstChar != secondChar) {
                            val letterIndex = ((firstChar.code or 0x20) - 97).toChar()
                            // For a char below 0x60 the subtraction goes negative, and toChar
                            // wraps the result near U+FFFF, which also fails the range test.
                            // Example: '@' gives -1, which wraps to U+FFFF.
                            if (letterIndex >= '\u001a' || letterIndex != ((secondChar.code or 0x20) - 97).toChar()) {
                                return false
                            }
                        }
                    }
                    return true
                }
                return false
            }
            return true
        }

    }
}
