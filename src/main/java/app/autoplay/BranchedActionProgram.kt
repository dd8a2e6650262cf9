package app.autoplay

import androidx.compose.runtime.MutableState
import app.home.Profile

/**
 * The program's kind of BranchedAction (moved out of BranchedAction.kt, an R8 group whose other cases
 * belong to places that are not in the build; that file stays out): case 5, a phone profile picker
 * button's click (ScreenSlotLambda's profile row), which makes [target] the selected profile in [argument].
 */
class BranchedAction(
    val caseId: Int,
    val target: Any?,
    val argument: Any?,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (caseId) {
            5 -> {
                (argument as MutableState<Profile?>).value = target as Profile
            }
        }
        return Unit
    }
}
