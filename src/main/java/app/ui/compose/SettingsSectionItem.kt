/*
 * Composes one block of the mobile settings list chosen by id. Ids 0 to 3 each render a heading, a
 * card wrapping the shared section composable and spacing, passing the id as onSaveMagnet. Any
 * other id renders only the text of the cloud manager "Add" button.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.screens.CloudManagerUiState

/**
 * Settings section blocks (kinds 0 to 3) and the label of the cloud manager "Add" button (other kinds).
 */
class SettingsSectionItem(
    val label: State<*>,
    val id: Int
) {
    @Composable
    operator fun invoke(scope: Any) {
        // Ids 0 to 3 differ only in the heading and the index handed to the section.
        when (id) {
            0 -> {
                MobileLabelText("Bellebex Service")
                Spacer(Modifier.height(8.dp))
                MobileSettingsCard {
                    // Each section gets the same label state, and the index decides which content
                    // it shows.
                    BellebexSectionLambda(label = label, onSaveMagnet = 0)
                }
                Spacer(Modifier.height(20.dp))
            }
            1 -> {
                MobileLabelText("Video Player")
                Spacer(Modifier.height(8.dp))
                MobileSettingsCard {
                    BellebexSectionLambda(label = label, onSaveMagnet = 1)
                }
                Spacer(Modifier.height(20.dp))
            }
            2 -> {
                MobileLabelText("Miscellaneous")
                Spacer(Modifier.height(8.dp))
                MobileSettingsCard {
                    BellebexSectionLambda(label = label, onSaveMagnet = 2)
                }
                Spacer(Modifier.height(20.dp))
            }
            3 -> {
                MobileLabelText("Region")
                Spacer(Modifier.height(8.dp))
                MobileSettingsCard {
                    BellebexSectionLambda(label = label, onSaveMagnet = 3)
                }
                Spacer(Modifier.height(20.dp))
            }
            else -> {
                // For ids outside 0 to 3, label must hold CloudManagerUiState, or the cast throws;
                // while savingApiKey is true the text reads "Adding...".
                Text(
                    text = if ((label.value as CloudManagerUiState).savingApiKey) "Adding..." else "Add",
                    fontSize = 12.sp
                )
            }
        }
    }
}
