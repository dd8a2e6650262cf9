@file:JvmName("AppNavHostRouting")

package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.startup.ConnectivityChecker
import app.startup.runSplash
import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * The session routing and startup steps AppNavHost runs: the startup check and its offline screen's
 * actions, routing by session, the end of profile entry, the Google sign-in result, and the graph.
 * (Profile sync and the switch to main_tabs are ProfileSyncCoroutine and ProfileNavigationCoroutine.)
 */

/** The routes of the session flow; routing only moves the user while one of these is shown. */
private val sessionRoutes = setOf(
    "splash", "login", "sign_in_with_email", "create_account", "email_verification", "subscription", "profile_selector",
)

/** The sign-in routes a signed-out user may move between by hand. */
private val signedOutRoutes = setOf("login", "sign_in_with_email", "create_account")

/** The shared HTTP client behind navHostLazy (reachability checks of resolved streams). */
fun createNavHostDefaults(): OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(10, TimeUnit.SECONDS)
    .readTimeout(10, TimeUnit.SECONDS)
    .build()

/**
 * Runs the splash check once. profilePrompt becomes its result (false shows NoInternetConnectionScreen);
 * appReady becomes true only when startup may go on. A failing check counts as not ready.
 */
suspend fun checkStartupPrompt(profilePrompt: MutableState<Boolean?>, appReady: MutableState<Boolean>) {
    val ready = try {
        coroutineScope { runSplash() }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        false
    }
    profilePrompt.value = ready
    appReady.value = ready
    // Online at start: the settings' sync and the enabled debrid services' status check follow (toggleVisibility's warmup).
    if (ready) ConnectivityChecker.deferredWarmup()
}

/** Offline screen "Try again": busy while the network is checked again; the app restarts when it is back. */
fun retryStartupCheck(scope: CoroutineScope, promptBusy: MutableState<Boolean>, context: Context) {
    if (promptBusy.value) return
    promptBusy.value = true
    scope.launch { restartAppEffect(context, promptBusy) }
}

/** Offline screen "Open network settings": opens the Wi-Fi (or wireless, or system) settings. */
fun openStartupHelp(context: Context) {
    ContextAction(context, 0).invoke()
}

/** Offline screen "Dismiss": leaves the app. */
fun closeStartupPrompt(context: Context) {
    (context as? Activity)?.finishAffinity()
}

/**
 * Moves a user who is on a session route to the step their session needs: sign-in, e-mail
 * verification, the Pro gate (unless they chose to continue without Pro), then the profile picker.
 * The profile picker hands over to main_tabs itself (ProfileNavigationCoroutine). A signed-out user is
 * sent to login from any route.
 */
suspend fun routeForSession(
    context: Context,
    currentRoute: String?,
    navController: NavHostController,
    appReady: MutableState<Boolean>,
    uiState: State<AuthUiState>,
    profileUiState: State<ProfileUiState>,
    profilePrompt: MutableState<Boolean?>,
) {
    if (!appReady.value || profilePrompt.value == false || currentRoute == null) return
    val auth = uiState.value
    if (!auth.authReady || auth.isLoading) return
    val user = auth.user
    val target = when {
        user == null -> if (currentRoute in signedOutRoutes) null else "login"
        currentRoute !in sessionRoutes -> null
        !user.emailVerified -> "email_verification"
        !auth.isProUser && !continueWithoutPro(context) -> "subscription"
        // The picker stays up while a profile is being entered.
        profileUiState.value.profileEntryBufferActive -> null
        else -> "profile_selector"
    }
    if (target == null || target == currentRoute) return
    navController.navigate(target) {
        // Each session step replaces the whole back stack, so Back never returns to an old step.
        popUpTo(navController.graph.findStartDestination().id) { inclusive = true }
        launchSingleTop = true
    }
}

/** The "continue without Pro" choice StartupProfilePrefs keeps (prefs ralvonia_startup_flow). */
private fun continueWithoutPro(context: Context): Boolean =
    context.applicationContext.getSharedPreferences("ralvonia_startup_flow", Context.MODE_PRIVATE)
        .getBoolean("continue_without_pro", false)

/** End of the profile-entry cover's fade: the buffer is released once home is on screen. */
fun finishProfileEntry(profileViewModel: ProfileViewModel, enteringProfile: Boolean, route: String?) {
    if (enteringProfile && route == "main_tabs") {
        profileViewModel.onProfileEntryBufferRevealFinished()
    }
}

/** While a browsing route is shown and the app is resumed, the catalog is refreshed periodically. */
suspend fun trackBrowsingLifecycle(browsing: Boolean, lifecycleOwner: LifecycleOwner) {
    if (!browsing) return
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        pollingJob()
    }
}

/** The Google sign-in activity's result goes to the auth view model. */
fun handleActivityResult(vm: AuthViewModel, result: ActivityResult) {
    vm.signInWithGoogleIntentResult(result.data)
}

/** Registers every route of the app (AppNavHostBuilder). */
fun NavGraphBuilder.appNavGraph(
    vm: AuthViewModel,
    activityLauncher: ActivityResultLauncher<Intent>,
    navController: NavHostController,
    uiState: State<AuthUiState>,
    context: Context,
    profileViewModel: ProfileViewModel,
    profileUiState: State<ProfileUiState>,
    isTv: Boolean,
    homeViewModel: HomeViewModel,
    videoDetailsViewModel: VideoDetailsViewModel,
    useExternalPlayer: Boolean,
    appLocale: String,
    appSettingsUi: State<SettingsState>,
    playerViewModel: PlayerViewModel,
    detailsState: State<app.screens.VideoDetailsUiState>,
    playerUi: State<PlayerUiState>,
) {
    AppNavHostBuilder(
        vm, activityLauncher, navController, uiState, context, profileViewModel, profileUiState, isTv,
        homeViewModel, videoDetailsViewModel, useExternalPlayer, appLocale, appSettingsUi,
        playerViewModel, detailsState, playerUi,
    ).invoke(this)
}
