/*
 * A focus-properties callback that links one entry of a vertical column. Up and down move to
 * neighbouring entries of focusers and stop at the ends. One horizontal side goes to a single
 * fallbackFocus and the other goes into focusersLast at the same row, clamped to its length. The
 * two public constructors differ only in the order of their last two arguments, and that order
 * alone sets the private left flag.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusNeighborLinker private constructor(
    private val index: Int,
    private val focusers: List<FocusRequester>,
    private val focusersAlt: List<*>,
    private val focusersLast: List<FocusRequester>,
    private val fallbackFocus: FocusRequester,
    private val left: Boolean,
) : (FocusProperties) -> Unit {
    /**
     * A list then a requester gives left = false, which puts the fallback on the right side.
     */
    constructor(subtitlesList: Int, audios: List<FocusRequester>, focusers: List<*>, focusersAlt: List<FocusRequester>, fallbackFocus: FocusRequester) : this(
        subtitlesList, audios, focusers, focusersAlt, fallbackFocus, left = false
    )
    /**
     * A requester then a list gives left = true, which puts the fallback on the left side.
     */
    constructor(subtitlesList: Int, audios: List<FocusRequester>, focusers: List<*>, fallbackFocus: FocusRequester, focusersAlt: List<FocusRequester>) : this(
        subtitlesList, audios, focusers, focusersAlt, fallbackFocus, left = true
    )
    override fun invoke(focusProps: FocusProperties) {
        focusProps.up = if (index == 0) focusers[index] else focusers[index - 1]
        // The bottom end is taken from focusersAlt's size: index 2 with a three-entry focusersAlt
        // keeps focus on focusers[2].
        focusProps.down = if (index == focusersAlt.lastIndex) focusers[index] else focusers[index + 1]
        if (left) {
            focusProps.left = fallbackFocus
            val fallbackIdx = focusersLast.lastIndex
            // Clamped for a shorter side column: index 4 with three entries in focusersLast
            // targets focusersLast[2].
            focusProps.right = focusersLast[if (index > fallbackIdx) fallbackIdx else index]
        } else {
            val fallbackIdx2 = focusersLast.lastIndex
            focusProps.left = focusersLast[if (index > fallbackIdx2) fallbackIdx2 else index]
            focusProps.right = fallbackFocus
        }
    }
}
