package app.screens

import android.os.Looper
import android.webkit.JavascriptInterface

/** JavaScript interface exposed to the embedded web player. */
class WebPlayerBridge {

        var listener: (() -> Unit)? = null

        /**
         * Called by the web player when playback starts; runs [listener] on the main thread.
         */
        @JavascriptInterface
        fun onPlaying() {
            val notify = { listener?.invoke() }
            // JavascriptInterface methods run on a WebView background thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notify()
                return
            }
            // listener is read when notify runs, not when it is posted.
            MainHandler.post { notify() }
        }
    }
