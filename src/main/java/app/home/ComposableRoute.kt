/*
 * Builds the composable body for four navigation destinations: sign-in, home, settings and profile
 * selection. Each public constructor packs its own arguments into the same four untyped slots and
 * fixes routeIndex. invoke casts those slots back by routeIndex, so a constructor and its branch
 * must agree on which slot holds which object. Each branch reads the current auth or profile state
 * and builds callbacks wrapped in remember. It then passes those callbacks and the state values to
 * one screen.
 */
package app.home

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.playback.MultiActionFunction
import app.screens.HomeScreen
import app.screens.LoginScreen
import app.screens.ProfileSelectionScreen
import app.screens.SettingsScreen
import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.ProfileViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

// Content of one navigation destination; routeIndex selects the screen to show.
class ComposableRoute private constructor(
    private val routeIndex: Int,
    private val navController: Any?,
    private val uiState: Any?,
    private val viewModel: Any?,
    private val extra: Any?
) {
    /**
     * Index 0 puts the auth view model in viewModel, the result launcher in extra, the controller
     * in navController and the auth state in uiState.
     */
    constructor(viewModel: AuthViewModel, authResultHandler: ActivityResultLauncher<Intent>, navController: NavController, uiState: State<AuthUiState>) : this(
        routeIndex = 0,
        navController = navController,
        uiState = uiState,
        viewModel = viewModel,
        extra = authResultHandler
    )

    constructor(navController: NavController, viewModel: PlayerViewModel, context: Context, uiState: State<AuthUiState>) : this(
        routeIndex = 1,
        navController = navController,
        uiState = uiState,
        viewModel = viewModel,
        extra = context
    )

    /**
     * Index 2 stores the context in the viewModel slot and the auth state in extra, and branch 2
     * casts them back from those same slots.
     */
    constructor(navController: NavController, context: Context, uiState: State<ProfileUiState>, authState: State<AuthUiState>) : this(
        routeIndex = 2,
        navController = navController,
        uiState = uiState,
        viewModel = context,
        extra = authState
    )

    /**
     * Index 3 stores the profile state in the navController slot, and the else branch reads it
     * from there as a State.
     */
    constructor(uiState: State<*>, viewModel: ProfileViewModel, context: Context, profileState: State<ProfileUiState>) : this(
        routeIndex = 3,
        navController = profileState,
        uiState = uiState,
        viewModel = viewModel,
        extra = context
    )

    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Any index other than 0, 1 or 2 takes the profile-selection branch, which is where index
        // 3 lands.
        when (routeIndex) {
            0 -> {
                val viewModel = viewModel as AuthViewModel
                val authResultHandler = extra as ActivityResultLauncher<Intent>
                // remember keeps the same callback object across recompositions and builds a new
                // one only when one of its keys changes.
                val onSignIn = remember(viewModel, authResultHandler) {
                    MultiActionFunction(20, viewModel, authResultHandler)
                }
                val navController = navController as NavController
                // The second argument selects the navigation target.
                val onFirstNavigation = remember(navController) { NavigationAction(navController, 0) }
                val onSecondNavigation = remember(navController) { NavigationAction(navController, 1) }
                // Reading value during composition makes this branch recompose whenever the auth
                // state changes.
                val uiState = uiState as State<*>
                LoginScreen(
                    onSignIn,
                    onFirstNavigation,
                    onSecondNavigation,
                    (uiState.value as AuthUiState).isLoading,
                    (uiState.value as AuthUiState).error
                )
            }
            1 -> {
                val uiState = uiState as State<*>
                // A missing user gives an empty id rather than null.
                val currentUserId = (uiState.value as AuthUiState).user?.uid ?: ""
                val isPremium = (uiState.value as AuthUiState).isProUser
                val navController = navController as NavController
                val onNavigate = remember(navController) { NavigationAction(navController, 8) }
                val viewModel = viewModel as PlayerViewModel
                val onPlay = remember(viewModel, navController) { MergeGroup(viewModel, navController, 0) }
                val context = extra as Context
                val onContextAction = remember(context) { ContextAction(context, 2) }
                HomeScreen(currentUserId, isPremium, onNavigate, onPlay, onContextAction)
            }
            2 -> {
                val uiState = uiState as State<*>
                val activeProfileId = (uiState.value as ProfileUiState).selectedProfileId
                val profiles = (uiState.value as ProfileUiState).profiles
                // Recomputed only when the selected id or the profile list changes; a matching
                // profile named kids becomes Kids, and no match or a null name gives Default.
                val emptyName = remember(activeProfileId, profiles) {
                    val activeProfile = profiles.find { it.id == activeProfileId }
                    activeProfile?.name?.replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault())
                        else it.toString()
                    } ?: "Default"
                }

                val navController = navController as NavController
                val onFirstNavigation = remember(navController) { NavigationAction(navController, 9) }
                val authUi = extra as State<*>
                // The email stays nullable, while a missing user gives an empty id.
                val userEmail = (authUi.value as AuthUiState).user?.email
                val userId = (authUi.value as AuthUiState).user?.uid ?: ""
                val isPremium = (authUi.value as AuthUiState).isProUser
                val context = viewModel as Context
                val onContextAction = remember(context) { ContextAction(context, 3) }
                val onSecondNavigation = remember(navController) { NavigationAction(navController, 10) }
                SettingsScreen(
                    onFirstNavigation,
                    userEmail,
                    userId,
                    isPremium,
                    activeProfileId,
                    emptyName,
                    onContextAction,
                    onSecondNavigation
                )
            }
            else -> {
                // With a Unit key this effect starts once when the destination enters composition
                // and does not restart on recomposition.
                // ProfileChoiceLogger moves the startup tracker to the ChoosingProfile stage.
                LaunchedEffect(Unit, remember { ProfileChoiceLogger(2, null) } as suspend CoroutineScope.() -> Unit)
                // The profile state is read on each composition, so the screen always gets the
                // current value.
                val value = (navController as State<*>).value as ProfileUiState
                val uiState = uiState as State<AuthUiState>
                val viewModel = viewModel as ProfileViewModel
                val context = extra as Context
                // Most callbacks share the view model, context and auth state as keys and are
                // rebuilt together when any of those objects changes. The last callback depends
                // only on the view model and is cast to a function that takes a Long.
                ProfileSelectionScreen(
                    value,
                    remember(uiState, viewModel, context) { addProfileHandler(viewModel, context, uiState) },
                    remember(viewModel, context, uiState) { profileActionLambda(0, viewModel, context, uiState) },
                    remember(uiState, viewModel, context) { profileSelectionHandler(0, viewModel, context, uiState) },
                    remember(viewModel, context, uiState) { profileActionLambda(1, viewModel, context, uiState) },
                    remember(viewModel, context, uiState) { profileActionLambda(2, viewModel, context, uiState) },
                    remember(viewModel, context, uiState) { profileActionLambda(3, viewModel, context, uiState) },
                    remember(uiState, viewModel, context) { profileSelectionHandler(1, viewModel, context, uiState) },
                    remember(viewModel) { ProfileActions(viewModel, 0) } as (Long) -> Unit
                )
            }
        }
    }
}
