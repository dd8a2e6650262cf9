/*
 * Sets the four directional focus neighbours of a node from fixed requesters, with a boolean
 * choosing between two requesters for one direction. Both constructors take the same types in a
 * different order and record a kind, which invoke reads to pick the layout.
 */
package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusLinksLambda : (FocusProperties) -> Unit {

    /**
     * Set to 0 or 1 by the constructors. invoke treats any value other than 0 as kind 1.
     */
    private val kind: Int
    private val first: FocusRequester
    private val second: FocusRequester
    private val forward: Boolean
    private val third: FocusRequester
    private val fourth: FocusRequester
    private val last: FocusRequester

    /**
     * Kind 0: the Boolean is the third argument. The first and last requesters become left and
     * right.
     */
    constructor(
        first: FocusRequester,
        second: FocusRequester,
        forward: Boolean,
        third: FocusRequester,
        fourth: FocusRequester,
        last: FocusRequester,
    ) {
        this.kind = 0
        this.first = first
        this.second = second
        this.forward = forward
        this.third = third
        this.fourth = fourth
        this.last = last
    }

    /**
     * Kind 1: the Boolean is the second argument. Kotlin picks the overload from the argument
     * types, so moving the Boolean between these two positions changes the kind and the layout.
     */
    constructor(
        first: FocusRequester,
        forward: Boolean,
        second: FocusRequester,
        third: FocusRequester,
        fourth: FocusRequester,
        last: FocusRequester,
    ) {
        this.kind = 1
        this.first = first
        this.forward = forward
        this.second = second
        this.third = third
        this.fourth = fourth
        this.last = last
    }

    override fun invoke(q: FocusProperties) {
        when (kind) {
            0 -> {
                q.left = first
                q.up = second
                // In kind 0, forward chooses third over fourth for down. The other setters always get
                // the same requesters.
                q.down = if (forward) third else fourth
                q.right = last
            }

            else -> {
                q.left = first
                // In kind 1, forward chooses second over third for up.
                q.up = if (forward) second else third
                q.down = fourth
                q.right = last
            }
        }
    }
}
