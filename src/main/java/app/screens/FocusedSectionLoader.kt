package app.screens

import androidx.compose.runtime.MutableState
import com.ralvonia.tv.HomeViewModel

/**
 * Requests the sections around the type of the selected tab, if it has one.
 */
class FocusedSectionLoader(
    private val focusedSection: MutableState<HomeTab>,
    private val viewModel: HomeViewModel
) {
    operator fun invoke() {
        // Tabs without a type give null, and then nothing is requested.
        val type = focusedSection.value.tabToType()
        type?.let { viewModel.requestSectionsAround(it, 0) }
    }
}
