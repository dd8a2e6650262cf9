package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * The phone's Cloud tab: the cloud manager above the tab bar. onBack returns to the Home tab and
 * onPlay receives the resolved URL and the file name; no caller in the tree says what its third
 * argument carries, so it is passed as null.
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
    CloudManagerBody(
        userId = userId.orEmpty(),
        isPremium = isPremium,
        onBack = onBack,
        onPlayFile = { file, url, _, _ -> onPlay(url, file.name, null) },
        onShowPaywall = onShowPaywall,
        bottomPadding = bottomPadding
    )
}
