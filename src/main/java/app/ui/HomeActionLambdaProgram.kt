package app.ui

import com.ralvonia.tv.screens.CloudManagerViewModel

/**
 * The program's kind of HomeActionLambda that the build's places run (moved out of HomeActionLambda.kt, an R8
 * group of Compose runtime internals and kinds whose places are not in the build; that file stays out): kind
 * 12, the cloud manager's Up and Back.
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
        else -> Unit
    }
}
