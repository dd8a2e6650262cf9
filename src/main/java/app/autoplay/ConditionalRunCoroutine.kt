package app.autoplay

import kotlinx.coroutines.CoroutineScope

internal class ConditionalRunCoroutine(
    private val beforeAction: (suspend () -> Unit)?,
    private val condition: IsStaleRequest,
    private val afterAction: PlaybackLaunchCoroutine,
) : suspend (CoroutineScope) -> Unit {
    // The launched block: StreamLauncher hands it to launch, which runs it in its scope.
    override suspend fun invoke(scope: CoroutineScope) {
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
