package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ralvonia.tv.AuthViewModel

class NavRouteContent(
    private val navController: NavController,
    private val authViewModel: AuthViewModel,
    private val uiState: State<AuthUiState>,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    /**
     * Both uiState fields are read during composition, so login loading and error changes
     * recompose the screen. The action objects are rebuilt on each recomposition.
     */
    @Composable
    override fun invoke(receiver: AnimatedContentScope, entry: NavBackStackEntry) {
        ScreenLogin(
            onScreenReady = NavigationAction(navController, 2),
            onGoToSignup = NavigationAction(navController, 3),
            onLogin = AuthActionHandler(authViewModel, 0),
            isLoading = uiState.value.isLoading,
            error = uiState.value.error,
        )
    }
}
