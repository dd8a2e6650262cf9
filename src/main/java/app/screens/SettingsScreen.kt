package app.screens

import androidx.compose.runtime.Composable

/**
 * The settings route. The arguments come from the signed-in account and the active profile:
 * onShowPaywall opens the paywall, onSwitchProfile goes to the profile selector. The route's
 * callbacks are plain Function0s whose results are not used.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Any?,
    email: String?,
    userId: String,
    isPremium: Boolean,
    profileId: String?,
    profileName: String,
    onShowPaywall: () -> Any?,
    onSwitchProfile: () -> Any?
) {
    // TVSettings shows the e-mail as the account name and uses the user id for the add-on store.
    TVSettings(
        onBack = { onBack() },
        premiumName = email,
        accountEmail = userId,
        isPremium = isPremium,
        premiumProfileKey = profileId,
        currentProfileDisplayName = profileName,
        onShowPaywall = { onShowPaywall() },
        onChangeProfile = { onSwitchProfile() }
    )
}
