@file:JvmMultifileClass
@file:JvmName("AppNavHostKt")

package app.home

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.ralvonia.tv.data.home.HomeMetaItem
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel

import app.screens.NoInternetConnectionScreen
import overlays.FadingOverlay
import profiles.ProfileEntrySplash
import kotlinx.coroutines.CoroutineScope

/**
 * Defaults are created on first access and reused afterwards.
 */
val navHostLazy = lazy { createNavHostDefaults() }

// tabTransitionSpecSlow / tabTransitionSpecFast: in AppNavHostTransitions.kt (same facade).

fun openVideoDetails(navController: NavHostController, item: HomeMetaItem) {
    // Drops any existing details entry first, so the back stack holds at most one; saveState is
    // false, so its old state is not kept for restoring.
    navController.popBackStack("video_details", inclusive = true, saveState = false)
    navController.navigate("video_details")
    // The item goes into the new entry's savedStateHandle, which is only the current entry after
    // navigate has run.
    navController.currentBackStackEntry?.savedStateHandle?.saveDetailsItem(item)
}

fun navigateClearingDetails(navController: androidx.navigation.NavHostController, route: String) {
    val current = navController.currentDestination?.route
    if (current == "video_details") {
        // A missing tab argument becomes "", which never triggers the extra pops.
        val tab = navController.previousBackStackEntry?.arguments?.getString("tab") ?: ""
        // Details opened from a person or related tab also drop that tab's entry.
        if (tab == "person" || tab == "related") {
            // Two pops remove the details entry and the person or related entry beneath it before
            // navigating.
            navController.popBackStack()
            navController.popBackStack()
        }
    }
    navController.navigate(route)
}

@Composable
fun AppNavHost(
    vm: AuthViewModel,
    profileViewModel: ProfileViewModel,
    playerViewModel: PlayerViewModel,
    homeViewModel: HomeViewModel,
    videoDetailsViewModel: VideoDetailsViewModel,
    navController: NavHostController = rememberNavController(),
) {
    val uiState = vm.uiState.collectAsState()
    val profileUiState = profileViewModel.uiState.collectAsState()
    val detailsState = videoDetailsViewModel.uiState.collectAsState()
    val playerUi = playerViewModel.uiState.collectAsState()
    // AppStateHolder holds the app settings (the settings store of this version).
    val appSettingsUi = AppStateHolder.uiStateFlow.collectAsState()
    // The flag reaches VideoDetailsViewModel.selectVideoItem as forceRefresh. These settings hold
    // no such choice (no external-player or metadata-refresh setting), so details loads keep
    // using their cache.
    val useExternalPlayer = false
    // The metadata language, as VideoDetailsViewModel reads it: a blank one falls back to "en".
    val appLocale = appSettingsUi.value.settings.preferredLanguage.ifBlank { "en" }
    val context = LocalContext.current
    val profilePrompt = remember { mutableStateOf<Boolean?>(null) }
    val promptBusy = remember { mutableStateOf(false) }
    val profileEntryScope = rememberCoroutineScope()
    val appReady = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        checkStartupPrompt(profilePrompt, appReady)
    }

    // The session settings call of another version of the auth state (its TMDB token and
    // purchase-only mode) is gone: AuthUiState carries neither, and nothing sets them.

    val isTv = remember(context) { isTelevision(context) }
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // True on the browsing routes: tabs, search, catalogs and collections.
    val resumeAfterVideoNavigation = currentRoute != null &&
        listOf("main_tabs", "search", "catalog_browse", "collection_hub").any { currentRoute.startsWith(it) }
    val lifecycleOwner = LocalLifecycleOwner.current

    LaunchedEffect(resumeAfterVideoNavigation, lifecycleOwner) {
        trackBrowsingLifecycle(resumeAfterVideoNavigation, lifecycleOwner)
    }

    val activityLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(vm, result)
    }

    // Routing runs again whenever any session value, the profile list, the route or readiness
    // changes.
    LaunchedEffect(
        uiState.value.user,
        uiState.value.authReady,
        uiState.value.isProUser,
        uiState.value.subscriptionGateBypassNonce,
        profileUiState.value.profileEntryBufferActive,
        profileUiState.value.profiles,
        uiState.value.isLoading,
        currentRoute,
        appReady.value,
    ) {
        routeForSession(context, currentRoute, navController, appReady, uiState, profileUiState, profilePrompt)
    }

    // ProfileSyncCoroutine pushes the auth profiles into the profile view model (the last selected
    // profile only once auth is ready and a user is signed in).
    val profileSync = remember(context, profileViewModel, uiState) {
        ProfileSyncCoroutine(context, profileViewModel, uiState, null)
    } as suspend CoroutineScope.() -> Unit
    LaunchedEffect(
        uiState.value.profiles,
        uiState.value.isProUser,
        uiState.value.user,
        uiState.value.authReady,
        block = profileSync,
    )

    // Once a profile has been chosen, ProfileNavigationCoroutine goes to main_tabs as the new root
    // and reports it handled.
    val profileSwitch = remember(navController, profileViewModel, profileUiState) {
        ProfileNavigationCoroutine(navController, profileViewModel, profileUiState, null)
    } as suspend CoroutineScope.() -> Unit
    LaunchedEffect(profileUiState.value.navigateToMainTabs, block = profileSwitch)

    val homeHeroState = homeViewModel.heroUiState.collectAsState()
    val kidsHomeState = homeViewModel.kidsHomeState.collectAsState()
    // The kids home counts as ready once a third section exists; the main home counts as ready
    // once a hero is loaded or the hero refresh has finished, even with no hero.
    val homeReady = if (profileUiState.value.selectedProfileId == "kids") {
        kidsHomeState.value.sections.getOrNull(2) != null
    } else {
        homeHeroState.value.main != null || homeHeroState.value.heroesRefreshComplete
    }
    val showHome = currentRoute == "main_tabs" && homeReady
    // The cover stays opaque while a profile is entered and home is not shown yet. It fades over
    // 500 ms once home shows and jumps at 0 ms otherwise.
    val overlayTarget = if (profileUiState.value.profileEntryBufferActive && !showHome) 1f else 0f
    val overlaySpec = tween<Float>(
        durationMillis = if (profileUiState.value.profileEntryBufferActive && showHome) 500 else 0,
    )
    // The finished listener is captured once, so it reads these holders to see the current
    // entering flag and route.
    val latestEnteringProfile = rememberUpdatedState(profileUiState.value.profileEntryBufferActive)
    val latestRoute = rememberUpdatedState(currentRoute)
    val overlayAlpha = animateFloatAsState(
        targetValue = overlayTarget,
        animationSpec = overlaySpec,
        label = "profileEntryOverlay",
        finishedListener = { finishProfileEntry(profileViewModel, latestEnteringProfile.value, latestRoute.value) },
    )

    Box(modifier = Modifier.fillMaxSize()) {
        NavHost(navController, startDestination = "splash") {
            appNavGraph(
                vm, activityLauncher, navController, uiState, context, profileViewModel, profileUiState, isTv,
                homeViewModel, videoDetailsViewModel, useExternalPlayer, appLocale, appSettingsUi,
                playerViewModel, detailsState, playerUi,
            )
        }

        FadingOverlay(
            Modifier.align(Alignment.BottomCenter),
            currentRoute != "video_player" && profilePrompt.value != false,
        ) {
            StartupLoadingIndicator()
        }

        // Full-screen cover while a profile is being entered, faded out once the home tab is ready.
        if (profileUiState.value.profileEntryBufferActive) {
            Box(
                modifier = Modifier.fillMaxSize()
                    .graphicsLayer { alpha = overlayAlpha.value }
                    .background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                ProfileEntrySplash(null)
            }
        }

        // The offline screen appears only when the startup check set the prompt to false: try
        // again, open the network settings, or leave the app.
        if (profilePrompt.value == false) {
            NoInternetConnectionScreen(
                promptBusy.value,
                { retryStartupCheck(profileEntryScope, promptBusy, context) },
                { openStartupHelp(context) },
                { closeStartupPrompt(context) },
            )
        }
    }
}
