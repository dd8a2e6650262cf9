package app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.ralvonia.tv.screens.CloudManagerViewModel
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Focus properties for the cloud manager providers row.
 */
class FocusAwareRowLambda(
    private val providers: FocusRequester,
    private val hasSelection: Boolean,
    private val selectedFocus: FocusRequester,
    private val isScanning: Boolean,
    private val uiState: List<*>,
    private val scanFocus: FocusRequester
) {
    operator fun invoke(focusProperties: FocusProperties) {
        // up always receives providers, whatever the selection or scan state.
        focusProperties.up = providers
        // A selection takes priority; the scan target is used only when nothing is selected, no
        // scan is running and the list is non-empty; otherwise right is not set.
        if (hasSelection) {
            focusProperties.right = selectedFocus
        } else if (!isScanning && uiState.isNotEmpty()) {
            focusProperties.right = scanFocus
        }
    }
}

/**
 * Content of the cloud manager providers row: one item per provider.
 */
class ProviderRowContent(
    private val uiState: CloudManagerUiState,
    private val hasSelection: Boolean,
    private val isScanning: Boolean,
    private val providersFocus: FocusRequester,
    private val selectedFocus: FocusRequester,
    private val viewModel: CloudManagerViewModel
) {
    operator fun invoke(lazyRow: LazyListScope) {
        // Items are keyed by provider id, so ids must be unique within cloudProviders.
        lazyRow.items(cloudProviders, key = { it.id }) { provider ->
            CloudProviderCard(provider, uiState, hasSelection, isScanning, providersFocus, selectedFocus, viewModel)
        }
    }
}
