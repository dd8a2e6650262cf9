package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Vertical focus links of one row of a track menu list (audio and subtitle menus): up goes to the row above (from the first
 * row to [header], the requester the menu was opened from), down to the row below; the last row's
 * down stays on itself, as the other list linkers clamp their ends.
 */
class FocusNeighborsLambda(
    private val index: Int,
    private val header: FocusRequester,
    private val requesters: List<FocusRequester>,
    private val rows: List<*>,
) : (FocusProperties) -> Unit {
    /** The subtitle menu's form: the requesters first, then the index, the header and the rows. */
    constructor(requesters: List<FocusRequester>, index: Int, header: FocusRequester, rows: List<*>) :
        this(index, header, requesters, rows)

    override fun invoke(focusProps: FocusProperties) {
        focusProps.up = if (index == 0) header else requesters[index - 1]
        focusProps.down = if (index >= rows.lastIndex) requesters[index] else requesters[index + 1]
    }
}
