package app.autoplay

internal class ConditionalRunCoroutine(
    private val beforeAction: (suspend () -> Unit)?,
    private val condition: IsStaleRequest,
    private val afterAction: PlaybackLaunchCoroutine,
) {
    suspend operator fun invoke() {
        if (beforeAction != null) {
            beforeAction()
        }
        // afterAction runs only when condition returns false, and always after beforeAction if one
        // is given.
        if (!(condition() as Boolean)) {
            afterAction()
        }
    }
}
