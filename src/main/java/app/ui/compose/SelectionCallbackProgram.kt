package app.ui.compose

import androidx.compose.runtime.MutableState
import app.screens.CloudProvider
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.CloudManagerViewModel

/**
 * The program's case of SelectionCallback (moved out of SelectionCallback.java, whose other cases belong to
 * places that are not in the build or read material3 copies; that file stays out of the build): case 2
 * hands a phone home card's item to the state it was held for (the long press), case 5 selects a
 * cloud-manager provider (a provider card's click).
 */
class SelectionCallback(private val caseId: Int, private val callback: Any?, private val argument: Any?) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (caseId) {
            // Here callback holds the item and argument the state that receives it.
            2 -> (argument as MutableState<HomeMetaItem?>).value = callback as HomeMetaItem
            5 -> {
                val providerId = (argument as CloudProvider).id
                (callback as CloudManagerViewModel).selectProvider(providerId)
            }
        }
        return Unit
    }
}
