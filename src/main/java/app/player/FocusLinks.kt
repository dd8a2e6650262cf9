/*
 * A focus-properties callback that links item number items in a vertical column. Up and down move
 * to the adjacent entries of title and stay on the same entry at either end. Left and right jump
 * to the same row in two side columns.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusLinks(
    private val items: Int,
    private val title: List<FocusRequester>,
    private val defaultSelectedIndex: List<*>,
    private val selectedIndex: List<FocusRequester>,
    private val focusRequester: List<FocusRequester>,
    private val lastIdx: Int,
) : (FocusProperties) -> Unit {
    // Every variant links its neighbours the same way.
    override fun invoke(focusProps: FocusProperties) {
        focusProps.up = if (items == 0) title[items] else title[items - 1]
        // The bottom end is detected with defaultSelectedIndex's last index, but the target comes
        // from title.
        focusProps.down = if (items == defaultSelectedIndex.lastIndex) title[items] else title[items + 1]
        val fallbackIdx = selectedIndex.lastIndex
        // The index is clamped to the side column's last entry: items 3 with a two-entry
        // selectedIndex gives selectedIndex[1].
        focusProps.left = selectedIndex[if (items <= fallbackIdx) items else fallbackIdx]
        val fallbackIdx2 = focusRequester.lastIndex
        focusProps.right = focusRequester[if (items > fallbackIdx2) fallbackIdx2 else items]
    }
}
