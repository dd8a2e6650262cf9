package app.screens

/**
 * Calls pollUntilReady(48L) on the focus target unless isSuspended is set.
 */
class ConditionalFocusDelay(
    private val isSuspended: Boolean,
    private val focusTarget: n0.x_2
) {
    suspend operator fun invoke() {
        // isSuspended is fixed at construction, so later changes have no effect.
        if (!isSuspended) {
            focusTarget.pollUntilReady(48L)
        }
    }
}
