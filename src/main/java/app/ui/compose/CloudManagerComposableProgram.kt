package app.ui.compose

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.screens.CloudManagerUiState
import app.screens.Palette

/**
 * The program's mode of CloudManagerComposable (moved out of CloudManagerComposable.java, whose mode 0 is the
 * shrunk build's phone settings, not in the build; that file stays out): the cloud manager's Refresh label.
 */
class CloudManagerComposable(
    private val mode: Int,
    private val flag: MutableState<Boolean>,
    private val uiStateRef: State<CloudManagerUiState>
) : (Composer, Int) -> Unit {
    override fun invoke(composer2: Composer, intValue2: Int) {
        if ((intValue2 and 3) != 2 || !composer2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(893251611, intValue2, -1, "com.ralvonia.tv.screens.CloudManagerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloudManagerScreen.kt:943)")
            }
            // While the state is loading, the label is a single ellipsis character instead of "Refresh".
            val label = if (uiStateRef.value.isLoading) "\u2026" else "Refresh"
            val paddedModifier = B.f_2.C(Modifier, 8f, 6f)
            var color = p0.u_2.f
            // The default colour stays in place when `flag` is true or the state is loading.
            // Otherwise it is replaced by the text colour with 0.75.
            if (!flag.value && !uiStateRef.value.isLoading) {
                color = p0.u_2.c(0.75f, Palette.textColor)
            }
            val textColor = color
            if (isTraceInProgress()) {
                traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
            }
            // Reading typography through the composer ties this text to the current
            // theme, so a typography change recomposes it.
            val typography = composer2.consume(a0.y2_2.a) as Typography
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            a0.k2_2.d(label, paddedModifier, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, T0.O_2.a(typography.labelLarge, 0L, X.c_2.M(14), FontWeight.Medium, null, null, 0L, null, null, 0L, null, null, 16777209), composer2, 48, 0, 131064)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer2.skipToGroupEnd()
    }
}
