/*
 * Bundles many unrelated one-argument callbacks into one function object: the constructor fixes a
 * captured value and an integer tag, and each invoke call casts both that value and its argument
 * to the types the tag's branch expects before running the branch. Most branches forward to a
 * single call and return its result or Unit, while tags 9 and 10 change the current activity's
 * window, and tag 20 builds a border draw command from an outline. Branches share nothing beyond
 * the captured object, and a tag paired with the wrong captured type fails with a
 * ClassCastException only when invoke runs.
 */
package app.catalog2

import app.home.ScraperResultsState
import app.tmdb.TmdbEpisodeRow
import app.tmdb.TmdbWatchProvidersResult
import app.player.PlaybackUtils
import app.player.DisposableWindowEffect
import app.player.ScrapeSession
import app.player.ConnectivityUtils
import app.autoplay.WatchProviderItem
import app.autoplay.ScrapeTargetKey
import app.autoplay.ScrapeFilters
import app.autoplay.AutoPlayFlowKt
import app.screens.TvAvatarLane
import B.g1_2
import I0.H0_2
import K.q0_2
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.media3.common.Format
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.disk.DiskLruCache
import okio.ForwardingFileSystem
import okio.Path
import p0.K_2
import p0.L_2
import p0.M_2
import p0.U_2
import p0.a0_2
import q.G0_2
import q.x0_2
import v.S0_2
import w5.S_2
import w5.e0
import x.h1_2
import java.io.IOException
import java.lang.Float.floatToRawIntBits
import java.lang.Float.intBitsToFloat
import java.time.LocalDate
import java.util.HashSet

/**
 * Single function object that dispatches on [tag] to one of several small callbacks,
 * each working on [scope2] and the argument passed to [invoke].
 */
class TaggedFunction(
    val scope2: Any?,
    val tag: Int,
) : V4.c_2 {

    /**
     * Generic casts such as Array<String>, HashSet<String> and List<Nothing> are not checked at
     * runtime, so a wrong element type only fails later, where an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (tag) {
        0 -> {
            val key = p1 as String
            // The argument is the key; it goes with the captured LogoLoader into a
            // LogoFetchContinuation, and whatever h5.E_2.d returns for LogoLoader.logoScope is the
            // branch's result.
            h5.E_2.d(LogoLoader.logoScope, null, LogoFetchContinuation(null, scope2 as LogoLoader, key), 1)
        }
        1 -> {
            SnapshotStateObserver.c(scope2 as SnapshotStateObserver, p1)
        }
        2 -> {
            val scope = p1 as p0.E_2
            // Going through Number lets m.value hold any numeric boxed type; it is narrowed to
            // Float before being passed to U_2.d.
            val animatedValue = ((scope2 as x0_2).m.value as Number).toFloat()
            (scope as U_2).d(animatedValue)
            Unit
        }
        3 -> {
            DiskLruCache.a(scope2 as DiskLruCache, p1 as IOException)
        }
        4 -> {
            val scope = p1 as ScraperResultsState
            // Returns matchesTarget's result for the state and the captured ScrapeTargetKey.
            ScrapeFilters.matchesTarget(scope, scope2 as ScrapeTargetKey)
        }
        // Kind 5, the where-to-watch list's items, is app/catalog2/WatchProviderListContent.kt (in the build).
        6 -> {
            val scope = p1 as Int
            (scope2 as e5.k_2).g(scope)
        }
        7 -> {
            val scope = p1 as Format
            scope2 as ScrapeSession
            // Keeps only the first Format seen: after calls with A and then B, scope2.format is
            // still A.
            if (scope2.format == null) scope2.format = scope
            Unit
        }
        8 -> {
            val scope = p1 as TmdbEpisodeRow
            // The episode's airDate and the captured date are compared by
            // PlaybackUtils.matchesDate, whose result is returned.
            PlaybackUtils.matchesDate(scope.airDate, scope2 as LocalDate)
        }
        9 -> {
            // The argument is ignored; everything here works from the captured Context and returns
            // null-tolerant values when no activity is found.
            val activity = ConnectivityUtils.findActivity(scope2 as Context)
            // Read before the next line overwrites it, so the previous orientation can be handed
            // to DisposableWindowEffect.
            val originalOrientation = activity?.requestedOrientation
            activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            val window = activity?.window
            // The controller is only built when a window exists, so both nulls are checked
            // together below.
            val insetsController = if (window != null) A4.f_2(window, window.decorView) else null
            if (window != null && insetsController != null) {
                M4.f_2.R(window, false)
                // The cast fails if the controller's b field holds any other type.
                val controllerImpl = insetsController.b as a.a_2
                controllerImpl.e0()
                controllerImpl.V()
            }
            // The activity, saved orientation, window and controller are bundled into the value
            // returned, so the pre-change orientation stays available after it is overwritten.
            DisposableWindowEffect(activity, originalOrientation, window, insetsController)
        }
        10 -> {
            val context = (scope2 as View).context
            val window = ConnectivityUtils.findActivity(context)?.window
            // The background must be read before the next line clears it, otherwise g1_2 would
            // receive null instead of the original drawable.
            val originalBg = window?.decorView?.background
            window?.setBackgroundDrawable(null)
            g1_2(13, window, originalBg)
        }
        11 -> {
            // An index outside the captured array throws ArrayIndexOutOfBoundsException.
            val scope = p1 as Int
            (scope2 as Array<String>)[scope]
        }
        12 -> {
            // Joins the lane id and index with a hyphen, so lane id top and index 3 give top-3.
            val scope = p1 as Int
            "${(scope2 as TvAvatarLane).laneId}-$scope"
        }
        13 -> {
            // A null argument fails the cast instead of returning false.
            val scope = p1 as String
            (scope2 as HashSet<String>).contains(scope)
        }
        14 -> {
            // The != on Long? compares by value and accepts null: null against null gives false,
            // null against 5 gives true.
            val scope = p1 as Long?
            scope != scope2 as Long?
        }
        15 -> {
            val scope = p1 as Path
            ForwardingFileSystem.a(scope2 as ForwardingFileSystem, scope)
        }
        16 -> {
            val scope = p1 as q.l
            val value = scope.e.value
            // The f field goes through q.e_2.j.b before being paired with e.value in the captured
            // two-argument function.
            val converted = q.e_2.j.b.invoke(scope.f)
            (scope2 as V4.e_2).invoke(value, converted)
            Unit
        }
        17 -> {
            val scope = p1 as u5.a_2
            // Elements are registered in the order type, then value; the value element's name
            // embeds the result of c(), so c() returning Shape gives
            // kotlinx.serialization.Polymorphic<Shape>.
            scope.a("type", e0.b)
            val base = "kotlinx.serialization.Polymorphic<" + ((scope2 as s5.c_2).a as kotlin.jvm.internal.g_2).c() + ">"
            val element = X.b_2.X(base, u5.i_2.e, emptyArray<u5.g_2>())
            scope.a("value", element)
            scope.b = J4.z_2.a
            Unit
        }
        18 -> {
            val scope = p1 as Context
            (LayoutInflater.from(scope).inflate(2131492955, null) as PlayerView).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                player = scope2 as ExoPlayer
                // Focus and clicks are switched off on the view itself; setupPlayerView runs last,
                // after the player is attached.
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
                AutoPlayFlowKt.setupPlayerView(this)
            }
        }
        19 -> {
            val scope = p1 as Int
            // The index must be valid for both f and g; the label reads "<f entry>: <a() of the g
            // entry>".
            val tuple = scope2 as u5.h_2
            "${tuple.f[scope]}: ${tuple.g[scope].a()}"
        }
        20 -> {
            val scope = p1 as m0.e_2
            val holder = scope2 as v.F_2
            val borderWidth = holder.d
            val drawResult: m0.j_2
            // Drawing is skipped when the scaled border width is negative or the value from
            // o0.d_2.c for the size, kept below as minDimension, is not positive; then G0_2(14) is
            // drawn instead.
            if (scope.a() * borderWidth >= 0.0f && o0.d_2.c(scope.a.c()) > 0.0f) {
                // When h1.f_2.c accepts holder.d against zero the stroke becomes 1 pixel;
                // otherwise it is scope.a() times the width, rounded up, so 2 × 1.5 gives 3.
                val strokePx = if (h1.f_2.c(holder.d, 0.0f)) {
                    1.0f
                } else {
                    val width = holder.d
                    Math.ceil((scope.a() * width).toDouble()).toFloat()
                }
                val minDimension = o0.d_2.c(scope.a.c())
                // The stroke is capped at half of minDimension rounded up: with stroke 3 and
                // minDimension 5, ceil(2.5) is 3, so strokeWidth stays 3.
                val strokeWidth = Math.min(strokePx, Math.ceil((minDimension / 2f).toDouble()).toFloat())
                val halfStroke = strokeWidth / 2f
                // Packs halfStroke into the high and low 32 bits of one Long, the same float-bits
                // layout that scope.a.c() is unpacked from just below: high half first component,
                // low half second.
                val topLeft = (floatToRawIntBits(halfStroke).toLong() shl 32) or (floatToRawIntBits(halfStroke).toLong() and 0xffffffffL)
                val insetWidth = intBitsToFloat((scope.a.c() shr 32).toInt()) - strokeWidth
                val insetHeight = intBitsToFloat((scope.a.c() and 0xffffffffL).toInt()) - strokeWidth
                val borderSize = (floatToRawIntBits(insetWidth).toLong() shl 32) or (floatToRawIntBits(insetHeight).toLong() and 0xffffffffL)
                // With stroke 3 and minDimension 5, doubleStroke is 6, so the fill case below
                // applies.
                val doubleStroke = strokeWidth * 2f
                // The stroke covers the whole shape, so it is drawn as a fill
                val fillArea = doubleStroke > o0.d_2.c(scope.a.c())
                val outline = holder.f.createOutline_Pq9zytI(scope.a.c(), scope.a.layoutDirection, scope)
                drawResult = when (outline) {
                    is K_2 -> {
                        val brush = holder.e
                        if (fillArea) {
                            scope.b(v.E_2(0, outline, brush))
                        } else {
                            val bitmapConfig: Int
                            // Brushes of type a0_2 get a color filter from their a value with
                            // alpha 1.0 and bitmap config 1; all other brushes use config 0 and no
                            // filter.
                            val colorFilter: p0.l?
                            if (brush is a0_2) {
                                val tint = p0.u_2.c(1.0f, brush.a)
                                colorFilter = p0.l(tint, 5)
                                bitmapConfig = 1
                            } else {
                                bitmapConfig = 0
                                colorFilter = null
                            }
                            val pathBounds = outline.a.e()
                            // holder.c and its path are created lazily and reused across draws;
                            // the path is reset with h() before each rebuild.
                            if (holder.c == null) {
                                holder.c = v.B_2()
                            }
                            val cache = holder.c!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = p0.j_2.a()
                                cache.d = borderPath
                            }
                            borderPath.h()
                            p0.Q_2.a(borderPath, pathBounds)
                            borderPath.g(borderPath, outline.a, 0)
                            val bitmapRef = kotlin.jvm.internal.C_2(0)
                            val left = pathBounds.a
                            val top = pathBounds.b
                            // Bitmap size is the path bounds rounded up per axis: left 0.5 and
                            // right 10.2 give ceil(9.7), that is 10.
                            val bitmapWidth = Math.ceil((pathBounds.c - left).toDouble()).toFloat().toInt()
                            val bitmapHeight = Math.ceil((pathBounds.d - top).toDouble()).toFloat().toInt()
                            val bitmapSize = (bitmapWidth.toLong() shl 32) or (bitmapHeight.toLong() and 0xffffffffL)
                            val bitmapCache = holder.c!!
                            var bitmap = bitmapCache.a
                            var canvas = bitmapCache.b
                            val currentConfig = if (bitmap != null) p0.G_2(bitmap.a()) else null
                            // A cached bitmap whose config value is 0 matches any request;
                            // otherwise the values must be equal, so cached 1 with requested 0
                            // forces a new bitmap.
                            val configMatches = if (currentConfig == null || currentConfig.a != 0) {
                                val config = if (bitmap != null) p0.G_2(bitmap.a()) else null
                                config != null && bitmapConfig == config.a
                            } else {
                                true
                            }
                            // Reuse the cached bitmap only if it is large enough and has a fitting config
                            val reuseBitmap = bitmap != null && canvas != null &&
                                !(bitmapWidth > bitmap.a.width) &&
                                !(bitmapHeight > bitmap.a.height) &&
                                configMatches
                            // A cached bitmap larger than needed is kept; only a smaller one or a
                            // config mismatch replaces both bitmap and canvas in holder.c.
                            if (!reuseBitmap) {
                                bitmap = p0.D_2.g((bitmapSize shr 32).toInt(), (bitmapSize and 0xffffffffL).toInt(), bitmapConfig)
                                bitmapCache.a = bitmap
                                canvas = p0.D_2.a(bitmap)
                                bitmapCache.b = canvas
                            }
                            val targetBitmap = bitmap!!
                            val targetCanvas = canvas!!
                            var drawScopeCache = bitmapCache.c
                            if (drawScopeCache == null) {
                                drawScopeCache = r0.b_2()
                                bitmapCache.c = drawScopeCache
                            }
                            val drawSize = X.b_2.t0(bitmapSize)
                            val layoutDirection = scope.a.layoutDirection
                            val drawParams = drawScopeCache.a
                            // The shared draw parameters are saved here and restored after
                            // drawing, so later users of drawScopeCache see their earlier density,
                            // direction, canvas and size.
                            val prevDensity = drawParams.a
                            val prevLayoutDirection = drawParams.b
                            val prevCanvas = drawParams.c
                            val prevSize = drawParams.d
                            drawParams.a = scope
                            drawParams.b = layoutDirection
                            drawParams.c = targetCanvas
                            drawParams.d = drawSize
                            // Paired with targetCanvas.r() after drawing; r0.e_2.B then runs over
                            // the whole drawSize before any outline is drawn.
                            targetCanvas.f()
                            r0.e_2.B(drawScopeCache, p0.u_2.b, 0L, drawSize, 0.0f, 58)
                            // Shifting by the negative bounds origin maps the path's top-left onto
                            // the bitmap's 0,0; the finally block undoes the shift even if drawing
                            // throws.
                            val translateX = -left
                            val translateY = -top
                            val drawContext = drawScopeCache.b
                            (drawContext.b as c1.h_2).l(translateX, translateY)
                            try {
                                // This branch passes doubleStroke to r0.i_2 where the other
                                // branches pass strokeWidth.
                                val stroke = r0.i_2(0, 0, doubleStroke, 0.0f, 30)
                                r0.e_2.v(drawScopeCache, outline.a, brush, 0.0f, stroke, 52)
                                // Each axis scale is one pixel larger than the draw size: a width
                                // of 10 gives 11/10, that is 1.1.
                                val scaleX = (intBitsToFloat((drawScopeCache.c() shr 32).toInt()) + 1f) /
                                    intBitsToFloat((drawScopeCache.c() shr 32).toInt())
                                val scaleY = (intBitsToFloat((drawScopeCache.c() and 0xffffffffL).toInt()) + 1f) /
                                    intBitsToFloat((drawScopeCache.c() and 0xffffffffL).toInt())
                                val center = drawScopeCache.i0()
                                val savedSize = drawContext.j()
                                drawContext.h().f()
                                try {
                                    (drawContext.b as c1.h_2).k(scaleX, scaleY, center)
                                    r0.e_2.v(drawScopeCache, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    // Runs in finally so the draw context state and size are
                                    // restored even when drawing throws.
                                    drawContext.h().r()
                                    drawContext.p(savedSize)
                                }
                            } finally {
                                (drawContext.b as c1.h_2).l(-translateX, -translateY)
                            }
                            targetCanvas.r()
                            drawParams.a = prevDensity
                            drawParams.b = prevLayoutDirection
                            drawParams.c = prevCanvas
                            drawParams.d = prevSize
                            targetBitmap.a.prepareToDraw()
                            bitmapRef.a = targetBitmap
                            // The bitmap is prepared and stored in bitmapRef before the T0.n_2
                            // command is built from it, together with the path bounds, size and
                            // filter.
                            scope.b(T0.n_2(pathBounds, bitmapRef, bitmapSize, colorFilter))
                        }
                    }
                    is M_2 -> {
                        val brush = holder.e
                        val isSimple = X.c_2.P(outline.a)
                        val roundRect = outline.a
                        // When X.c_2.P accepts the round rect, a single v.D_2 command is drawn
                        // with the top-left radius e; otherwise a path is built.
                        if (isSimple) {
                            val stroke = r0.i_2(0, 0, strokeWidth, 0.0f, 30)
                            scope.b(v.D_2(fillArea, brush, roundRect.e, halfStroke, strokeWidth, topLeft, borderSize, stroke))
                        } else {
                            if (holder.c == null) {
                                holder.c = v.B_2()
                            }
                            val cache = holder.c!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = p0.j_2.a()
                                cache.d = borderPath
                            }
                            borderPath.h()
                            p0.Q_2.b(borderPath, roundRect)
                            // Unless the fill case applies, an inner round rect inset by
                            // strokeWidth on every side is combined into the path: a 40-wide rect
                            // with stroke 3 gives an inner rect from 3 to 37.
                            if (!fillArea) {
                                val innerPath = p0.j_2.a()
                                val innerRight = roundRect.b() - strokeWidth
                                val innerBottom = roundRect.a() - strokeWidth
                                val topLeftRadius = v.z_2.z(strokeWidth, roundRect.e)
                                val topRightRadius = v.z_2.z(strokeWidth, roundRect.f)
                                val bottomLeftRadius = v.z_2.z(strokeWidth, roundRect.h)
                                val bottomRightRadius = v.z_2.z(strokeWidth, roundRect.g)
                                // Radii go in the order top-left e, top-right f, bottom-right g,
                                // bottom-left h, each passed through v.z_2.z with strokeWidth.
                                p0.Q_2.b(
                                    innerPath,
                                    o0.c_2(strokeWidth, strokeWidth, innerRight, innerBottom, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                                )
                                borderPath.g(borderPath, innerPath, 0)
                            }
                            scope.b(androidx.compose.runtime.changelist.a_2(29, borderPath, brush))
                        }
                    }
                    is L_2 -> {
                        val brush = holder.e
                        // In the fill case the rectangle covers the full size from the origin;
                        // otherwise it is inset by halfStroke and shrunk by strokeWidth, with a
                        // stroke style.
                        val rectTopLeft = if (fillArea) 0L else topLeft
                        val rectSize = if (fillArea) scope.a.c() else borderSize
                        val style: r0.f_2 = if (fillArea) r0.h_2.a else r0.i_2(0, 0, strokeWidth, 0.0f, 30)
                        scope.b(v.C_2(brush, rectTopLeft, rectSize, style))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                drawResult = scope.b(G0_2(14))
            }
            drawResult
        }
        21 -> {
            val scope = p1 as H0_2
            val state = scope2 as kotlin.jvm.internal.y_2
            var found = false
            // The flag is sticky: once any argument reports a as true, state.a stays true and
            // every later call returns false, however its argument is set.
            if (!state.a) {
                if ((scope as x.H0_2).a) {
                    found = true
                }
            } else {
                found = true
            }
            state.a = found
            !found
        }
        22 -> {
            val scope = p1 as Float
            val state = scope2 as S0_2
            // The fractional remainder f from earlier calls is added back, so sub-pixel amounts
            // accumulate instead of being lost.
            val available = state.a.intValue + scope + state.f
            val consumed = X.d_2.B(available, 0f, state.e.intValue.toFloat())
            val withinBounds = available == consumed
            val delta = consumed - state.a.intValue
            // Example: current 10, f 0.3, argument 0.4 give 10.7; if X.d_2.B returns it unchanged,
            // 1 is added, f becomes -0.3 and the argument 0.4 is returned.
            val rounded = Math.round(delta)
            state.a.intValue += rounded
            state.f = delta - rounded
            // When X.d_2.B changes the value, only the applied delta is returned instead of the
            // argument.
            if (withinBounds) scope else delta
        }
        23 -> {
            val scope = p1 as u5.a_2
            // The captured c list replaces scope.b as is.
            scope.b = (scope2 as w5.w_2).c as List<Nothing>
            Unit
        }
        24 -> {
            val scope = p1 as Int
            val descriptor = scope2 as S_2
            "${descriptor.e[scope]}: ${descriptor.i(scope).a()}"
        }
        25 -> {
            scope2 as q0_2
            // The argument is ignored; only the captured q0_2 is run.
            scope2.invoke()
            Unit
        }
        26 -> {
            val scope = p1 as o0.a_2
            val state = scope2 as h1_2
            // Only the a component of the argument changes between calls; k and j come from the
            // captured state.
            val adjusted = state.c(state.k, scope.a, state.j)
            o0.a_2(adjusted)
        }
        else -> {
            // Reached by every tag not matched by a branch above, so the argument must be an
            // x5.m_2 and the captured value a y5.o_2.
            val scope = p1 as x5.m_2
            val encoder = scope2 as y5.o_2
            encoder.L(J4.r_2.W0(encoder.a) as String, scope)
            Unit
        }
    }
}
