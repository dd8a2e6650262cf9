package app.ui.compose

import app.screens.HomeTab
import app.screens.tabToType
import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the home view model to load the sections around the one the holder maps to.
 */
class SectionPrefetchJob(
    val section: HomeTab,
    val viewModel: HomeViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A holder whose tab maps to no type requests nothing.
        val TV2Type = section.tabToType()
        if (TV2Type != null) {
            viewModel.requestSectionsAround(TV2Type, 0)
        }
    }
}
