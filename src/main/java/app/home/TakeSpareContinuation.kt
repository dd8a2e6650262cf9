/*
 * Shows the account creation screen as the body of a navigation route. Because the class is typed
 * as a composable AnimatedContentScope extension function, an instance can be passed wherever
 * route content is expected, and it reads loading and error from the shared auth state.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ralvonia.tv.AuthViewModel

class SignupRouteContent(
    private val navController: NavController,
    private val authViewModel: AuthViewModel,
    private val uiState: State<AuthUiState>,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(receiver: AnimatedContentScope, entry: NavBackStackEntry) {
        ScreenSignup(NavigationAction(navController, 11), AuthActionHandler(authViewModel, 1), uiState.value.isLoading, uiState.value.error)
    }
}
