/*
 * Renders the "Account" block of a lazy settings list: a section title, an 8 dp gap, a card
 * holding AccountSettingsContent, then a 20 dp gap. The account values and both click handlers are
 * captured at construction and passed through unchanged on every invoke.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public class AccountSectionLambda(
    private val accountName: String,
    private val isSignedIn: Boolean,
    private val subtitle: String,
    private val badge: String,
    private val onResetClick: () -> Unit,
    private val onBackClick: () -> Unit,
) {
    @Composable
    public operator fun invoke(scope: LazyItemScope) {
        sectionTitle("Account")
        Spacer(Modifier.height(8.dp))
        settingsCard {
            AccountSettingsContent(
                accountName = accountName,
                isSignedIn = isSignedIn,
                subtitle = subtitle,
                badge = badge,
                onResetClick = onResetClick,
                onBackClick = onBackClick,
            )
        }
        // The trailing gap separates this block from the next item in the list.
        Spacer(Modifier.height(20.dp))
    }
}
