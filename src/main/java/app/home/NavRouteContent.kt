/*
 * Renders one of three authentication screens for a navigation route, chosen by variant, and fills
 * each screen's loading and error inputs from the shared AuthUiState.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.screens.EmailVerificationScreen
import app.screens.ScreenSignup
import app.screens.SignInWithEmailScreen
import com.ralvonia.tv.AuthViewModel

/** Variant 0 is e-mail sign-in, 1 account creation, any other the e-mail verification screen. */
class NavRouteContent(
    private val navController: NavController,
    private val authViewModel: AuthViewModel,
    private val uiState: State<AuthUiState>,
    private val variant: Int,
) {
    /**
     * Reading uiState.value inside this composable makes the screen recompose whenever the auth
     * state changes.
     */
    @Composable
    operator fun invoke(receiver: AnimatedContentScope, entry: NavBackStackEntry) {
        // Any variant other than 0 or 1, negative values included, shows verification, whose
        // loading indicator also stays on while a verification e-mail is being sent.
        when (variant) {
            0 -> SignInWithEmailScreen(
                onBack = NavigationAction(navController, 2),
                onGoToSignup = NavigationAction(navController, 3),
                onLogin = AuthActionHandler(authViewModel, 0),
                isLoading = uiState.value.isLoading,
                error = uiState.value.error,
            )
            // Account creation gets the same callbacks and state fields as in SignupRouteContent.
            1 -> ScreenSignup(NavigationAction(navController, 11), AuthActionHandler(authViewModel, 1), uiState.value.isLoading, uiState.value.error)
            else -> EmailVerificationScreen(
                uiState.value.user?.email,
                AuthActions(authViewModel, 0),
                AuthActions(authViewModel, 1),
                AuthActions(authViewModel, 2),
                uiState.value.isLoading || uiState.value.isSendingVerificationEmail,
                uiState.value.verificationInfoMessage,
                uiState.value.error,
            )
        }
    }
}
