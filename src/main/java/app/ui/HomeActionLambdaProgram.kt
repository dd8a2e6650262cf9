package app.ui

import androidx.compose.runtime.MutableState
import app.home.AddonRegistry
import app.screens.DialogActionTask
import com.ralvonia.tv.screens.CloudManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The program's kind of HomeActionLambda that the build's places run (moved out of HomeActionLambda.kt, an R8
 * group of Compose runtime internals and kinds whose places are not in the build; that file stays out): kind
 * 12, the cloud manager's Up and Back; 17, the add-on URL check, and 18, the add-on install confirm (the
 * settings' Add-ons section).
 */
class HomeActionLambda(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        12 -> {
            // A non-empty folder stack steps up one level; an empty one runs the fallback
            // callback.
            if (!(captured1 as List<*>).isEmpty()) {
                (captured2 as CloudManagerViewModel).goBackFolder()
            } else {
                (captured3 as () -> Any?).invoke()
            }
            Unit
        }
        17 -> {
            val it = captured1 as MutableState<String?>

            // Clears any earlier error first so a stale message never survives a new attempt.
            it.value = null

            // Input is trimmed, so whitespace-only input counts as empty, and the callback gets
            // the trimmed text.
            val input = (captured2 as MutableState<String>).value.trim()
            if (input.isEmpty()) {
                it.value = "Please enter an add-on URL"
            } else {
                val result = AddonRegistry.validateUrl(input)
                if (result.isSuccess) (captured3 as (String) -> Any?).invoke(input)
                // A failure without a message falls back to a generic text.
                result.exceptionOrNull()?.let { error -> it.value = error.message ?: "Invalid add-on URL" }
            }
            Unit
        }
        18 -> {
            (captured2 as MutableState<Boolean>).value = false
            (captured1 as CoroutineScope).launch(block = DialogActionTask(captured3 as String?, null))
            Unit
        }
        else -> Unit
    }
}
