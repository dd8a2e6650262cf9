package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * The phone's Cloud tab: the cloud manager above the tab bar. onBack returns to the Home tab and
 * onPlay receives the resolved URL, the file name and the provider id.
 */
@Composable
fun MobileCloudScreen(
    userId: String?,
    isPremium: Boolean,
    onBack: () -> Unit,
    onPlay: (String, String, String?) -> Unit,
    onShowPaywall: () -> Unit,
    bottomPadding: Dp
) {
    CloudManagerComponents.CloudManagerScreen(
        userId.orEmpty(),
        isPremium,
        onBack,
        { url, providerId, name -> onPlay(url, name, providerId) },
        onShowPaywall,
        bottomPadding
    )
}
