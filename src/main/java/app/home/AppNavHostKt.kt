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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel

import common.ApplySessionSettings
import common.buildTitleMetadata
import app.json.ComposeJsonHelpers
import common.isAnimeTitle
import dialogs.StartupErrorDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import overlays.FadingOverlay
import profiles.ProfileEntrySplash
import tmdb.ImdbIdCache
import app.tmdb.TmdbClient
import tmdb.fetchTmdbDetails

/**
 * Defaults are created on first access and reused afterwards.
 */
val navHostLazy = lazy { createNavHostDefaults() }


val tabTransitionSpecSlow = tween<Float>(durationMillis = 320)
val tabTransitionSpecFast = tween<Float>(durationMillis = 220)

suspend fun playResolvedStream(
    item: HomeMetaItem,
    profileId: String,
    preferredQualities: List<String>,
    preferredLanguages: List<String>,
    cachedOnly: Boolean,
    forceAnime: Boolean,
    playerViewModel: PlayerViewModel,
): Boolean {
    val stream = resolveStream(item, profileId, preferredQualities, preferredLanguages, cachedOnly, forceAnime)
        ?: return false
    // Playability is checked on the IO dispatcher; an unplayable stream stops here, before any
    // session starts.
    val playable = withContext(Dispatchers.IO) { isStreamPlayable(stream.streamUrl) }
    if (!playable) return false
    val imdbId = stream.imdbId ?: return false
    var mediaType = item.type.trim().lowercase()
    if (mediaType.isBlank()) mediaType = "movie"
    if (mediaType != "movie" && mediaType != "tv") return false
    val target = stream.target
    val season = if (target.isSeries) target.season else null
    val episode = if (target.isSeries) target.episode else null
    // The tracking session starts only after every check has passed, just before the player is
    // prepared.
    PlaybackTracker.startSession(imdbId, mediaType, season, episode, stream.isAnime, stream.metadata.title)
    playerViewModel.prepare(
        stream.streamUrl,
        stream.linkHash,
        stream.bellebexProvider,
        target,
        startPositionMs = stream.resumePositionMs,
        progressMeta = stream.metadata,
    )
    return true
}

fun openVideoDetails(navController: NavHostController, item: HomeMetaItem) {
    // Drops any existing details entry first, so the back stack holds at most one; saveState is
    // false, so its old state is not kept for restoring.
    navController.popBackStack("video_details", inclusive = true, saveState = false)
    navController.navigate("video_details")
    // The item goes into the new entry's savedStateHandle, which is only the current entry after
    // navigate has run.
    navController.currentBackStackEntry?.savedStateHandle?.let { putDetailsItem(it, item) }
}

suspend fun resolveStream(
    item: HomeMetaItem,
    profileId: String,
    preferredQualities: List<String>,
    preferredLanguages: List<String>,
    cachedOnly: Boolean,
    forceAnime: Boolean,
): ResolvedStream? {
    // Without a positive TMDB id no local stream can be looked up.
    if (item.tmdbId <= 0) return null
    // A blank type counts as a movie; any type other than movie or tv is rejected.
    var mediaType = item.type.trim().lowercase()
    if (mediaType.isBlank()) mediaType = "movie"
    if (mediaType != "movie" && mediaType != "tv") return null
    val data = findLocalStream(item.tmdbId, mediaType, preferredQualities, preferredLanguages, cachedOnly, profileId)
        ?: return null
    val localStreamUrl = data.optString("localStreamUrl")
    if (localStreamUrl.isEmpty()) return null
    val localLinkHash = data.optString("localLinkHash").takeIf { it.isNotEmpty() }
    val localBellebexProvider = data.optString("localBellebexProvider").takeIf { it.isNotEmpty() }
    val resumePoint = readResumePoint(data, item.runTimeMinutes)
    val resumePositionMs = resumePoint?.positionMs
    val isSeries = mediaType == "tv"
    // Season and episode come from the stored data, then the resume point, then 1; zero or
    // negative counts as missing. Data season 0 with resume season 3 gives 3.
    val season = data.optInt("season", 0).takeIf { it > 0 }
        ?: resumePoint?.season?.takeIf { it > 0 }
        ?: 1
    val episode = data.optInt("episode", 0).takeIf { it > 0 }
        ?: resumePoint?.episode?.takeIf { it > 0 }
        ?: 1
    val meta = parseHomeMetaItem(extractMeta(data))
    // Two-letter country codes from both the list item and the stored metadata, without duplicates.
    val originCountries = (item.originCountries + meta.originCountries)
        .map { it.trim().uppercase() }
        .filter { it.length == 2 }
        .distinct()
    var originalLanguage = meta.originalLanguage.trim().lowercase()
    if (originalLanguage.isBlank()) {
        originalLanguage = item.originalLanguage.trim().lowercase()
    }
    val details = if (mediaType == "tv") {
        // Anime is forced, or inferred from a JP origin country or the title check, before details
        // are requested.
        val anime = forceAnime ||
            originCountries.any { it.equals("JP", ignoreCase = true) } ||
            isAnimeTitle(item, item.originCountries)
        // A failed TMDB fetch leaves details null instead of failing the resolve; movies never
        // fetch details.
        runCatching {
            val client = TmdbClient()
            val language = SettingsStore.state.value.interfaceSettings.locale.ifBlank { "en" }
            withContext(Dispatchers.IO) { fetchTmdbDetails("tv", item.tmdbId, client, language, anime) }
        }.getOrNull()
    } else {
        null
    }
    val metadata = buildTitleMetadata(meta, details).copy(
        originCountries = originCountries,
        originalLanguage = originalLanguage,
    )
    val isAnime = metadata.isAnime() || isAnimeTitle(item, item.originCountries)
    // Only ids starting with "tt" are accepted, tried in order: stored data, the item's own id,
    // then the cache. If none match, imdbId is null and playResolvedStream returns false.
    val imdbId = data.optString("imdbId", "").takeIf { it.startsWith("tt", ignoreCase = true) }
        ?: item.id.trim().takeIf { it.startsWith("tt", ignoreCase = true) }
        ?: ImdbIdCache.lookup(item.tmdbId, item.type)?.trim()?.takeIf { it.startsWith("tt", ignoreCase = true) }
    // Movies always get season 1, episode 1, whatever the stored data says.
    val target = PlaybackTarget(
        item.tmdbId,
        imdbId,
        isSeries,
        if (isSeries) season else 1,
        if (isSeries) episode else 1,
        null,
    )
    return ResolvedStream(
        localStreamUrl,
        localLinkHash,
        localBellebexProvider,
        metadata,
        target,
        resumePositionMs,
        imdbId,
        isAnime,
    )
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
    val appSettingsUi = SettingsStore.state.collectAsState()
    val useExternalPlayer = appSettingsUi.value.playerSettings.useExternalPlayer
    val appLocale = appSettingsUi.value.interfaceSettings.locale.ifBlank { "en" }
    val context = LocalContext.current
    val profilePrompt = remember { mutableStateOf<Boolean?>(null) }
    val promptBusy = remember { mutableStateOf(false) }
    val profileEntryScope = rememberCoroutineScope()
    val appReady = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        checkStartupPrompt(profilePrompt, appReady)
    }

    ApplySessionSettings(uiState.value.config?.tmdbBearerToken, uiState.value.purchaseOnlyMode, appSettingsUi.value)

    val isTv = remember(context) { !isTelevision(context) }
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

    LaunchedEffect(
        uiState.value.profiles,
        uiState.value.isProUser,
        uiState.value.user,
        uiState.value.authReady,
    ) {
        syncProfiles(context, profileViewModel, uiState)
    }

    LaunchedEffect(profileUiState.value.navigateToMainTabs) {
        handleProfileSwitch(navController, profileViewModel, profileUiState)
    }

    val homeHeroState = homeViewModel.heroUiState.collectAsState()
    val kidsHomeState = homeViewModel.kidsHomeState.collectAsState()
    // The kids home counts as ready once a third section exists; the main home counts as ready
    // once a hero is loaded or the hero refresh has finished, even with no hero.
    val homeReady = if (profileUiState.value.selectedProfileId == "kids") {
        kidsHomeState.value.sections.getOrNull(2) != null
    } else {
        homeHeroState.value.main != null || homeHeroState.value.heroesRefreshComplete
    }
    val blockHomeInput = profileUiState.value.profileEntryBufferActive && currentRoute == "main_tabs"
    val homeEntryInputBlocker = remember { mutableStateOf(false) }
    // The blocker follows blockHomeInput from an effect, so showHome sees a change only on a later
    // recomposition.
    LaunchedEffect(blockHomeInput) {
        homeEntryInputBlocker.value = blockHomeInput
    }
    val showHome = currentRoute == "main_tabs" && (homeReady || homeEntryInputBlocker.value)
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

        // The error dialog appears only when the startup check set the prompt to false.
        if (profilePrompt.value == false) {
            StartupErrorDialog(
                promptBusy.value,
                { retryStartupCheck(profileEntryScope, promptBusy, context) },
                { openStartupHelp(context) },
                { closeStartupPrompt(context) },
            )
        }
    }
}
