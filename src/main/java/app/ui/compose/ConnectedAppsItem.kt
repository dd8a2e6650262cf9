/*
 * Draws the Connected Apps settings section as one lazy-list item: a section title, a call given
 * an 8dp height modifier, a settings card, then a call given a 20dp height modifier. The class
 * only holds the connection flags, add-on inputs, counters and error/loading states handed in by
 * its caller. It passes them unchanged into ConnectedAppsContent, so the card body reads and
 * writes the same MutableState instances as the screen that created this item. It is invoked in
 * Compose's convention, with a Composer and a changed bitmask.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.dp

class ConnectedAppsItem(
    val isBellebexConnected: Boolean,
    val context: Context,
    val traktConnected: MutableState<Boolean>,
    val plexConnected: MutableState<Boolean>,
    val ixrivoConnected: MutableState<Boolean>,
    val watchlistState: MutableState<Boolean>,
    val addonUrlState: MutableState<String>,
    val addonNameState: MutableState<String>,
    val errorState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
    val addonListState: MutableState<List<String>>,
    val addonCountState: MutableIntState,
    val pendingCountState: MutableIntState,
    val retryCountState: MutableIntState
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, flags: Composer, changed: Int) {
        // The whole body is skipped only when the changed bits under mask 0x11 equal 16 and the
        // composer reports it may skip; otherwise every child is emitted again.
        if ((changed and 0x11) == 16 && flags.skipping) {
            flags.skipToGroupEnd()
        } else {
            // Tracing is opened only while a trace is running, and it must be closed by the
            // matching check at the end of the else branch.
            if (isTraceInProgress()) {
                traceEventStart(
                    1036900379, changed, -1,
                    "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:741)"
                )
            }
            sectionTitle(flags, 6, "Connected Apps")
            B.f_2.g(Modifier.height(8.dp), flags, 6)
            // The card content is a remembered composable lambda under a fixed key, so one
            // ConnectedAppsContent is kept for this call site across recompositions.
            settingsCard(
                rememberComposableLambda(
                    1612391259, true,
                    ConnectedAppsContent(
                        isBellebexConnected, context, traktConnected, plexConnected, ixrivoConnected,
                        watchlistState, addonUrlState, addonNameState, errorState, loadingState,
                        addonListState, addonCountState, pendingCountState, retryCountState
                    ),
                    flags, 54
                ),
                flags, 6
            )
            B.f_2.g(Modifier.height(20.dp), flags, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
