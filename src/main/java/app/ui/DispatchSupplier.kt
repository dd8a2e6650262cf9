/*
 * Packs thirty no-argument behaviours into one function object, with kind choosing which one runs
 * on the stored source. The behaviours range from reading state values and building objects to
 * sending a RemoteAction's PendingIntent and deriving an HTTP client that does not follow
 * redirects. Each branch casts the source to its own type, so the source must match the type that
 * kind expects. Kinds 0 through 28 return from inside the when, and any other kind falls through
 * to building the auto-play flow for a scrape target.
 */
package app.ui

import F1.j0_2
import K.P0_2
import K.l0_2
import app.animation.F1_2
import app.animation.L1_2
import app.animation.W1_2
import app.animation.f0
import app.animation.w2_2
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.lifecycle.X_2
import app.autoplay.LoaderState
import app.autoplay.ScrapeTargetKey
import app.autoplay.autoPlayFlow
import app.home.ScraperResultsState
import app.network.HttpClientProvider
import coil.decode.BitmapFactoryDecoder
import coil.decode.SvgDecoder
import x.z0_2

class DispatchSupplier : () -> Any? {
    /**
     * Values 0 to 28 each have a branch; every other value reaches the auto-play fallback at the
     * end of invoke.
     */
    @JvmField val kind: Int
    @JvmField val source: Any?

    constructor(source: Any?, kind: Int) {
        this.kind = kind
        this.source = source
    }

    override fun invoke(): Any? {
        when (kind) {
            0 ->
                return (source as TokenStore).currentInfo().value
            1 -> {
                val localEnv = source as List<*>
                // The source list needs at least three elements, and the third must be an Int.
                val key = localEnv[2] as Int
                return key
            }
            // Kinds 2 and 5 both hand back the source unchanged.
            2 -> return source
            3 -> {
                val localSelf = source as I.h_2
                localSelf.D.invoke(!localSelf.C)
                return Unit
            }
            4 -> return (source as Array<*>).iterator()
            5 -> return source
            6 -> return (source as l0_2).d()
            7 -> return P0_2(source as z0_2, 0.0f)
            8 -> {
                val packed = (source as h1.k_2).c()
                return h1.j_2(packed)
            }
            9 -> return (source as R.e_2).M()
            10 -> {
                (source as N.g_2).close()
                return Unit
            }
            11 -> {
                // On API 34+ the intent is sent with options; a cancelled intent is only logged
                val actionIntent = (source as RemoteAction).actionIntent
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(j0_2.e(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e(
                            "TextClassification",
                            "error sending pendingIntent: $actionIntent error: $e"
                        )
                    }
                } else {
                    // Below API 34 the intent is sent without options.
                    try {
                        actionIntent.send()
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e(
                            "TextClassification",
                            "error sending pendingIntent: $actionIntent error: $e"
                        )
                    }
                }
                // Unit is returned whether the intent was sent or the cancellation was logged.
                return Unit
            }
            12 -> {
                val localNode = source as Q.l
                // The node is passed on only while it is attached; otherwise the constant N.c_2.b
                // is returned.
                return if (localNode.isAttached) Q.i_2.b(localNode) else N.c_2.b
            }
            13 -> return (source as S2.s_2).c.invoke() as Boolean
            // The InputMethodManager comes from the system services of the held view's context.
            14 -> return ((source as T.p_2).b as View).context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            // fullEditor is false, so the connection does not act as a full text editor.
            15 -> return BaseInputConnection((source as T.x_2).a_3, false)
            16 -> {
                // Kinds 16 and 17 run the same sequence on different types: clear a stored
                // reference, then make the same three I0.l calls, then return true.
                val self = source as U.i_2
                self.r = null
                I0.l.t(self).D()
                I0.l.t(self).C()
                I0.l.k(self)
                return true
            }
            17 -> {
                val self = source as U.m_2
                self.n = null
                I0.l.t(self).D()
                I0.l.t(self).C()
                I0.l.k(self)
                return true
            }
            18 -> {
                I0.l.k(source as Z.a_2)
                return Unit
            }
            19 -> {
                val state = (source as w2_2).o
                // Yields 0.0f when the state is null or any link in the chain is null.
                return (state as f0?)?.a?.a() ?: 0.0f
            }
            20 -> {
                val fraction = X.c_2.R(c0.x_2.d, c0.x_2.e, (source as c0.w_2).invoke())
                return h1.f_2(fraction)
            }
            21 -> {
                (source as F1_2).m.value as Boolean
                return Unit
            }
            22 -> {
                val cont = (source as L1_2).b
                // The isActive check stops a continuation that has already been resumed or
                // cancelled from being resumed again; true is returned either way.
                if (cont.isActive) {
                    cont.resumeWith(Result.success(W1_2.Dismissed))
                }
                return true
            }
            23 -> {
                // Turns off both ordinary redirects and redirects between HTTP and HTTPS, so
                // callers of the derived client receive 3xx responses themselves.
                return (source as HttpClientProvider).client.newBuilder().apply {
                    followRedirects(false)
                    followSslRedirects(false)
                }.build()
            }
            24 -> return SnapshotStateObserver.a(source as SnapshotStateObserver)
            25 -> return X_2.g(source as androidx.lifecycle.j0_2)
            26 -> return BitmapFactoryDecoder.a(source as BitmapFactoryDecoder)
            27 -> return SvgDecoder.a(source as SvgDecoder)
            28 -> {
                val job = (source as LoaderState).job
                // False both when no job was started and when the job has completed or been
                // cancelled.
                return job != null && job.isActive
            }
        }

        // Reads the scraper results manager's current value at call time, so each call builds a
        // flow from whatever manager is current then.
        return autoPlayFlow(ScraperResultsState.manager.value, source as ScrapeTargetKey)
    }
}
