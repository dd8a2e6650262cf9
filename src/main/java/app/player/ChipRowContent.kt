/*
 * Draws one row of focusable chips inside a flow row: one chip per language option when items is
 * 0, otherwise one chip per On/Off toggle option. Each chip gets a click action, remembered per
 * option, and a FocusNeighborLinker that sets its four focus neighbours. defaultSelectedIndex
 * supplies each chip's own FocusRequester by index. The two branches pass focusRequester and
 * selectedIndex to the linker in opposite orders. That picks the linker's other constructor, so
 * the single focusRequester is the left neighbour of language chips and the right neighbour of
 * toggle chips.
 */
package app.player

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import settings.PlayerSettings

internal class ChipRowContent(
    private val title: PlayerSettings,
    private val defaultSelectedIndex: List<FocusRequester>,
    private val selectedIndex: List<FocusRequester>,
    private val focusRequester: FocusRequester,
    private val items: Int,
) {
    @Composable
    fun FlowRowScope.content() {
        // Only 0 selects the language list; any other value, including negatives, shows the toggle
        // list.
        if (items == 0) {
            val options = PlayerUiConstants.languageOptions
            options.forEachIndexed { i, lang ->
                val onClick = remember(lang) { SubtitleLookupAction(lang, 0) }
                val onNavigate = remember(i, defaultSelectedIndex, options, selectedIndex) {
                    // Requester before list selects the linker's left-fallback constructor: Left
                    // goes to focusRequester and right goes into selectedIndex at the same row.
                    FocusNeighborLinker(i, defaultSelectedIndex, options, focusRequester, selectedIndex)
                }
                PlayerUiConstants.SubtitlePanelRow(
                    lang.replaceFirstChar { it.uppercaseChar() },
                    title.selectedLanguage == lang,
                    PlayerUiConstants.chipShape,
                    onClick,
                    Modifier.focusRequester(defaultSelectedIndex[i]).focusProperties(onNavigate),
                )
            }
        } else {
            val options = PlayerUiConstants.toggleOptions
            options.forEachIndexed { i, enabled ->
                val onClick = remember(enabled) { ToggleAction(enabled, 1) }
                val onNavigate = remember(i, defaultSelectedIndex, options, selectedIndex) {
                    // List before requester selects the other constructor: Left goes into
                    // selectedIndex and right goes to focusRequester.
                    FocusNeighborLinker(i, defaultSelectedIndex, options, selectedIndex, focusRequester)
                }
                PlayerUiConstants.SubtitlePanelRow(
                    if (enabled) "On" else "Off",
                    title.toggleEnabled == enabled,
                    PlayerUiConstants.chipShape,
                    onClick,
                    Modifier.focusRequester(defaultSelectedIndex[i]).focusProperties(onNavigate),
                )
            }
        }
    }
}
