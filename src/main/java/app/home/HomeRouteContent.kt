/*
 * Composes the main tabs screen for one route. It reads the current profile and user values from
 * the injected state holders and builds callback objects from the view models, the nav controller
 * and the context. It then hands all of them to mainTabsScreen in one positional call. Reading
 * State.value during composition subscribes this content, so a change in any of those states
 * recomposes it with fresh values.
 */
package app.home

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.compose.ActionRunner
import app.ui2.SwitchingLambda
import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel

/**
 * Holds every dependency invoke needs, so the route only has to call this object with the
 * animation scope and back stack entry.
 */
internal class HomeRouteContent(
    private val homeViewModel: HomeViewModel,
    private val videoDetailsViewModel: VideoDetailsViewModel,
    private val useDefaultLayout: Boolean,
    private val routeArgument: String,
    private val navController: NavHostController,
    private val context: Context,
    private val playbackState: State<SettingsState>,
    private val playerViewModel: PlayerViewModel,
    private val updateInfoState: State<AuthUiState>,
    private val profileViewModel: ProfileViewModel,
    private val catalogState: State<ProfileUiState>,
    private val authViewModel: AuthViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The scope survives recomposition and is cancelled when this content leaves composition.
        // Work launched through the open-item action ends with the screen.
        val aliasCoroutineScope = rememberCoroutineScope()
        // Both values come from the same state holder. A profile selection change therefore
        // recomposes the profile list and the active id together.
        val profiles = catalogState.value.profiles
        val activeProfileId = catalogState.value.selectedProfileId

        val errorAction = VideoItemClickHandler(videoDetailsViewModel, useDefaultLayout, routeArgument, navController, 3)
        val async = openItemAction(aliasCoroutineScope, context, useDefaultLayout, playerViewModel, navController, videoDetailsViewModel, routeArgument, playbackState)

        val onBack = app.home.NavigationAction(navController, 20)
        val onSettings = app.home.NavigationAction(navController, 21)
        val onNotifications = app.home.NavigationAction(navController, 22)
        val onDetailsNavigation = app.home.NavigationAction(navController, 18)
        val switchingLambda = SwitchingLambda(profileViewModel, navController, updateInfoState, 12)
        val actionRunner = ActionRunner(profileViewModel, navController, updateInfoState, catalogState, 1)
        val calculateEffectiveRefreshRate = ContextAction(context, 5)
        val calculateHdrEligibility = NavigationHandler(navController, 0)
        val onNontradabilityMismatchClicked = NavigationHandler(navController, 1)

        // Email stays null when there is no user. The id falls back to an empty string so the
        // screen always receives a non-null String.
        val userEmail = updateInfoState.value.user?.email
        val userId = updateInfoState.value.user?.uid ?: ""
        val isProUser = updateInfoState.value.isProUser

        val hdmiMode2Cec = ContextAction(context, 6)
        val checkDolbyVisionAudioFailure = app.home.NavigationAction(navController, 19)
        val onCheckDtsXCompatibility = app.home.AuthActions(authViewModel, 6)
        val switchEdrMode = PlayerLauncher(playerViewModel, navController)

        // Arguments are passed by position, so their order must match mainTabsScreen's parameter
        // list exactly. None of the callbacks are remembered, so each recomposition passes new
        // instances.
        app.screens.mainTabsScreen(
            homeViewModel,
            profiles,
            activeProfileId,
            errorAction,
            async,
            onBack,
            onSettings,
            onNotifications,
            onDetailsNavigation,
            switchingLambda,
            actionRunner,
            calculateEffectiveRefreshRate,
            calculateHdrEligibility,
            onNontradabilityMismatchClicked,
            userEmail,
            userId,
            isProUser,
            hdmiMode2Cec,
            checkDolbyVisionAudioFailure,
            onCheckDtsXCompatibility,
            switchEdrMode,
        )
    }
}
