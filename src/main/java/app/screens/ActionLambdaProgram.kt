package app.screens

import android.webkit.WebView

/**
 * The program's kind of ActionLambda (moved out of ActionLambda.kt, an R8-merged group whose other
 * kinds write settings through the shrunk build's SettingsStore; that file stays out of the build).
 * Kind 17 releases the full-screen trailer's WebView (YoutubeTrailerOverlayContent's onRelease).
 */
internal class ActionLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (this.kind) {
        17 -> {
            // Teardown order: unhook the bridge, stop and pause, blank the page, detach children,
            // then destroy. The WebView cannot be used after this.
            val webView = arg as WebView
            webView.removeJavascriptInterface("TrailerBridge")
            webView.stopLoading()
            webView.onPause()
            webView.loadUrl("about:blank")
            webView.removeAllViews()
            webView.destroy()
        }
        else -> throw IllegalArgumentException("ActionLambda kind $kind is not in the build")
    }
}
