package app.player

import android.view.View

/** Runs [onLayout] whenever the view it listens to is laid out again. */
class LayoutChangeAdapter(private val onLayout: Runnable) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        onLayout.run()
    }
}
