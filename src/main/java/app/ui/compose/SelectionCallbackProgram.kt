package app.ui.compose

import app.screens.CloudProvider
import com.ralvonia.tv.screens.CloudManagerViewModel

/**
 * The program's case of SelectionCallback (moved out of SelectionCallback.java, whose other cases belong to
 * places that are not in the build or read material3 copies; that file stays out of the build): case 5
 * selects a cloud-manager provider (a provider card's click).
 */
class SelectionCallback(private val caseId: Int, private val callback: Any?, private val argument: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (caseId) {
            5 -> {
                val providerId = (argument as CloudProvider).id
                (callback as CloudManagerViewModel).selectProvider(providerId)
            }
        }
        return Unit
    }
}
