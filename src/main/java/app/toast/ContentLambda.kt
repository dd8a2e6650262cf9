package app.toast

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/** AnimatedVisibility content of the toast host: draws [toast]. */
fun toastContent(toast: AppToastPayload): @Composable AnimatedVisibilityScope.() -> Unit = {
    AppNotificationToast(toast)
}

/** Grid item that only draws [content]. */
fun gridItemContent(content: @Composable () -> Unit): @Composable D.d_2.() -> Unit = {
    content()
}

/** Button label: an ellipsis while [loading], else "Fetch". */
fun fetchButtonContent(loading: MutableState<Boolean>): @Composable RowScope.() -> Unit = {
    Text(if (loading.value) "\u2026" else "Fetch")
}

/** Menu item icon drawn in the given colour. */
fun dropdownItemIcon(item: N.d_2): @Composable (Color) -> Unit = { color ->
    P.m_2.b(item.c, color)
}

/** Menu item icon from a drawable; the colour is not used. */
fun drawableIcon(drawable: Drawable): @Composable (Color) -> Unit = { _ ->
    P.r_2.a.a(drawable)
}

/** Menu item icon from a remote action's icon; the colour is not used. */
fun remoteActionIcon(action: RemoteAction): @Composable (Color) -> Unit = { _ ->
    P.r_2.a.b(action.icon)
}

/** Decoration box slot that only draws [content]. */
fun decorationBoxSlot(content: @Composable () -> Unit): @Composable c0.u_2.() -> Unit = {
    content()
}
