package app.screens

/**
 * Calls pollUntilReady(48L) on the focus target.
 */
class FocusDelayJob(
    private val focusTarget: n0.x_2
) {
    suspend operator fun invoke() {
        // The caller resumes only after pollUntilReady returns.
        focusTarget.pollUntilReady(48L)
    }
}
