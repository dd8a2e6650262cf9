/*
 * Builds the scrollable body of a TV settings card. invoke reads the current values of the many
 * State holders passed in and wraps the mutable ones in remembered update, reset and dialog
 * callbacks. It passes all of these, with the plain constructor values, to TvSettingsBody in one
 * call. Reading each .value during composition subscribes this Column to those states, so any
 * change recomposes it and sends fresh values. The callback objects are created once per
 * composition slot, so they keep the state holders they first captured.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.SettingsState
import app.theme.PrimaryTextColor
import app.ui.compose.ShowDialogAction
import app.ui.compose.StateUpdateLambda

class TvSettingsCardContent(
    private val title: String,
    private val subtitle: String,
    private val enabled: Boolean,
    private val key: String,
    private val value: String,
    private val onToggle: () -> Unit,
    private val onClick: () -> Unit,
    private val context: Context,
    private val modifier: FocusRequester,
    private val seed: Long,
    private val profileState: MutableState<TrackOutputWrapper>,
    private val accountState: State<SettingsState>,
    private val primaryLabel: State<String>,
    private val secondaryLabel: State<String>,
    private val tertiaryLabel: State<String>,
    private val footerLabel: State<String>,
    private val sectionAState: MutableState<AuthState>,
    private val sectionBState: MutableState<AuthState>,
    private val sectionCState: MutableState<AuthState>,
    private val selectionA: MutableState<Any?>,
    private val selectionB: MutableState<Any?>,
    private val toggleA: MutableState<Any?>,
    private val toggleB: MutableState<Any?>,
    private val toggleC: MutableState<Any?>,
    private val toggleD: MutableState<Any?>,
    private val toggleE: MutableState<Any?>,
    private val toggleF: MutableState<Any?>,
    private val toggleG: MutableState<Any?>,
    private val toggleH: MutableState<Any?>,
    private val toggleI: MutableState<Any?>,
    private val indexA: MutableIntState,
    private val indexB: MutableIntState,
    private val indexC: MutableIntState,
    private val isEnabled: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val selectedItem: MutableState<Any?>
) {
    @Composable
    fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())
        ) {
            // Built once and reused across recompositions, since the style depends on no state.
            val titleStyle = remember {
                TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = SettingsFontFamily)
            }
            // The heading comes from settingsHeader applied to the current profile, not from the
            // title constructor argument, which goes to TvSettingsBody instead.
            Text(settingsHeader(profileState.value).title, color = PrimaryTextColor, style = titleStyle)
            Spacer(Modifier.height(12.dp))
            // These are plain snapshots. TvSettingsBody sees new values only because reading them
            // here triggers recomposition when they change.
            val trackOutputWrapper = profileState.value
            val settingsState = accountState.value
            val str = primaryLabel.value
            val str2 = secondaryLabel.value
            val str3 = tertiaryLabel.value
            val str4 = footerLabel.value
            val authState = sectionAState.value
            val authState2 = sectionBState.value
            val authState3 = sectionCState.value
            // remember without keys keeps this instance while the composable stays in the tree, so
            // passing different MutableState objects later will not reach it.
            val playerSettingsViewModel = remember { StateUpdateLambda(selectionA, selectionB, 4) }
            // Each toggle state is paired with its own integer, and the numbers are not in order
            // (17–21, then 13–16), so keep each pairing intact when editing.
            val toggleGroupViewModel = remember { StateResetLambda(toggleA, 17) }
            val toggleGroupViewModel2 = remember { StateResetLambda(toggleB, 18) }
            val toggleGroupViewModel3 = remember { StateResetLambda(toggleC, 19) }
            val toggleGroupViewModel4 = remember { StateResetLambda(toggleD, 20) }
            val toggleGroupViewModel5 = remember { StateResetLambda(toggleE, 21) }
            val toggleGroupViewModel6 = remember { StateResetLambda(toggleF, 13) }
            val toggleGroupViewModel7 = remember { StateResetLambda(toggleG, 14) }
            val toggleGroupViewModel8 = remember { StateResetLambda(toggleH, 15) }
            val toggleGroupViewModel9 = remember { StateResetLambda(toggleI, 16) }
            // Keyed on context, so the dialog action is rebuilt when the Context changes, taking
            // sectionAState and indexA as they are at that moment.
            val mDBListSection = remember(context) {
                ShowDialogAction(
                    context,
                    sectionAState,
                    indexA,
                    3
                )
            }
            val traktSection = remember(context) {
                ShowDialogAction(
                    context,
                    sectionBState,
                    indexB,
                    4
                )
            }
            val ixrivoSection = remember(context) {
                ShowDialogAction(
                    context,
                    sectionCState,
                    indexC,
                    5
                )
            }
            // Unwrapped to a Boolean and an Int, so TvSettingsBody cannot write back to isEnabled
            // or selectedIndex through these arguments.
            val boolean = isEnabled.value
            val i = selectedIndex.intValue
            // Unkeyed like the others, so it holds the selectedItem from the first composition.
            val contentLambda = remember { ContentLambda(selectedItem, 2) }
            val str5 = subtitle
            // All 34 arguments are positional, so their order must match TvSettingsBody's
            // parameter list exactly. Several neighbours share a type, such as the eight Strings,
            // the three AuthStates and the nine StateResetLambdas, so a swap among them would
            // still compile.
            TvSettingsBody(
                trackOutputWrapper,
                settingsState,
                title,
                str5,
                enabled,
                key,
                value,
                onToggle,
                onClick,
                str,
                str2,
                str3,
                str4,
                authState,
                authState2,
                authState3,
                playerSettingsViewModel,
                toggleGroupViewModel,
                toggleGroupViewModel2,
                toggleGroupViewModel3,
                toggleGroupViewModel4,
                toggleGroupViewModel5,
                toggleGroupViewModel6,
                toggleGroupViewModel7,
                toggleGroupViewModel8,
                toggleGroupViewModel9,
                mDBListSection,
                traktSection,
                ixrivoSection,
                modifier,
                boolean,
                i,
                seed,
                contentLambda
            )
        }
    }
}
