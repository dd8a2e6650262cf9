/*
 * Renders the add-ons block of the mobile settings list as a lazy-list item: a label, a card with
 * the add-on section, and spacing. The constructor values reach AddonsSectionLambda unchanged but
 * under other names.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * "Add-Ons" block of the mobile settings list: label, card with the add-on section, spacing.
 */
class AddOnsSettingsItem(
    val scaleRequested: String,
    val isCompact: Boolean,
    val onClick: () -> Unit,
    val onValueChange: State<MobileSettingsUiState>,
    val id: MutableState<String>,
    val label: MutableState<Boolean>,
    val query: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        MobileLabelText("Add-Ons")
        Spacer(Modifier.height(8.dp))
        MobileSettingsCard {
            // The mapping is not one-to-one by name: onValueChange feeds entries, id feeds scale,
            // label feeds isAnimating and query feeds subtitle.
            AddonsSectionLambda(
                scaleRequested = scaleRequested,
                isCompact = isCompact,
                onClick = onClick,
                entries = onValueChange,
                scale = id,
                isAnimating = label,
                subtitle = query
            )
        }
        // The 8 dp gap under the label and the 20 dp gap after the card match the other settings
        // blocks.
        Spacer(Modifier.height(20.dp))
    }
}
