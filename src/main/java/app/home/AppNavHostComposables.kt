package app.home

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.mobile.MobileCatalogBrowseScreen
import app.phone.MobileRouteScreen
import app.screens.CatalogBrowseScreen
import app.screens.VideoDetailsUiState
import app.screens.NavigationState
import app.screens.TvRouteScreen
import app.screens.VideoDetailsScreen
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.json.JSONObject

/**
 * Content of three navigation destinations of AppNavHost, selected by [kind].
 * TV and phone layouts are chosen at runtime from [isTelevision].
 */
class AppNavHostComposables private constructor(
    private val kind: Int,
    // Context for kinds 0 and 1, PlayerViewModel for kind 2.
    private val context: Any?,
    private val videoDetailsViewModel: VideoDetailsViewModel,
    private val isEnabled: Boolean,
    private val key: String,
    private val navController: NavHostController,
    // HomeViewModel for kinds 0 and 1, profile state for kind 2.
    private val viewModel: Any?,
    // Profile state for kind 0, ProfileViewModel for kind 1, details state for kind 2.
    private val state: Any?
) {
    /**
     * Each factory fixes what goes in the untyped slots; invoke casts them back according to kind.
     */
    companion object {
        // kind=0: catalog section (TV / phone)
        fun home(
            context: Context,
            videoDetailsViewModel: VideoDetailsViewModel,
            isEnabled: Boolean,
            key: String,
            navController: NavHostController,
            viewModel: HomeViewModel,
            state: State<ProfileUiState>
        ) = AppNavHostComposables(
            kind = 0, context = context,
            videoDetailsViewModel = videoDetailsViewModel, isEnabled = isEnabled, key = key,
            navController = navController, viewModel = viewModel, state = state
        )

        // kind=1: TV / phone screen using the hero gradient
        fun profile(
            profileViewModel: ProfileViewModel,
            homeViewModel: HomeViewModel,
            context: Context,
            navController: NavHostController,
            videoDetailsViewModel: VideoDetailsViewModel,
            isEnabled: Boolean,
            key: String
        ) = AppNavHostComposables(
            kind = 1, context = context,
            videoDetailsViewModel = videoDetailsViewModel, isEnabled = isEnabled, key = key,
            navController = navController, viewModel = homeViewModel, state = profileViewModel
        )

        // kind=2: details (no branch)
        fun details(
            isEnabled: Boolean,
            key: String,
            videoDetailsViewModel: VideoDetailsViewModel,
            detailsState: State<VideoDetailsUiState>,
            navController: NavHostController,
            playerViewModel: PlayerViewModel,
            uiState: State<ProfileUiState>
        ) = AppNavHostComposables(
            kind = 2, context = playerViewModel,
            videoDetailsViewModel = videoDetailsViewModel, isEnabled = isEnabled, key = key,
            navController = navController, viewModel = uiState, state = detailsState
        )
    }

    /**
     * The casts below are unchecked, so an instance built outside the factories with mismatched
     * slot types fails with ClassCastException during composition.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        when (kind) {
            0 -> {
                // catalog section
                val tabName = entry.arguments?.getString("tab").orEmpty()
                // The tab route matches without regard to case; a missing or unknown tab, which
                // reads as "", falls back to MAIN.
                val selectedTab = NavigationState.entries.firstOrNull { it.route.equals(tabName, ignoreCase = true) }
                    ?: NavigationState.MAIN
                val sectionId = entry.arguments?.getString("sectionId").orEmpty()
                val sectionTitle = entry.arguments?.getString("title").orEmpty()
                val mediaType = entry.arguments?.getString("media").orEmpty()
                // A missing "tmdb" argument, or no arguments at all, gives 0.
                val tmdbGenreId = entry.arguments?.getInt("tmdb") ?: 0
                val categoryUrl = entry.arguments?.getString("categoryUrl").orEmpty()
                // A blank or missing role is passed on as "cast".
                val gridDetailRole = entry.arguments?.getString("role").orEmpty().ifBlank { "cast" }
                val ctx = context as Context
                // Keyed on ctx, so the device check runs once per context rather than on every
                // recomposition.
                val isTv = remember(ctx) { isTelevision(ctx) }
                // Only a selected profile id exactly equal to "kids" counts as a kids session.
                val isKidsSession = (state as State<ProfileUiState>).value.selectedProfileId == "kids"
                val onOpenItem: (HomeMetaItem) -> Unit = { item ->
                    openDetails(navController, videoDetailsViewModel, isEnabled, key, item, selectedTab)
                }
                val homeViewModel = viewModel as HomeViewModel
                if (isTv) {
                    // A blank media type is passed to both screens as "movies".
                    CatalogBrowseScreen(
                        selectedTab,
                        sectionId,
                        sectionTitle,
                        homeViewModel,
                        mediaType.ifBlank { "movies" },
                        tmdbGenreId,
                        categoryUrl,
                        gridDetailRole,
                        isKidsSession,
                        { navController.popBackStack() },
                        onOpenItem
                    )
                } else {
                    // The phone screen takes no categoryUrl, so that argument reaches only the TV
                    // screen.
                    MobileCatalogBrowseScreen(
                        selectedTab,
                        sectionId,
                        sectionTitle,
                        homeViewModel,
                        mediaType.ifBlank { "movies" },
                        tmdbGenreId,
                        gridDetailRole,
                        isKidsSession,
                        { navController.popBackStack() },
                        onOpenItem
                    )
                }
            }
            1 -> {
                // Both flows are collected for as long as this destination is composed, and each
                // emission recomposes it.
                val profileState = (state as ProfileViewModel).uiState.collectAsState()
                val heroState = (viewModel as HomeViewModel).heroUiState.collectAsState()
                val ctx = context as Context
                val isTv = remember(ctx) { isTelevision(ctx) }
                if (isTv) {
                    TvRouteScreen(
                        { navController.popBackStack() },
                        { item: HomeMetaItem -> openDetails(navController, videoDetailsViewModel, isEnabled, key, item) },
                        profileState.value.selectedProfileId == "kids",
                        heroState.value.mainGradientColor
                    )
                } else {
                    MobileRouteScreen(
                        { navController.popBackStack() },
                        { item: HomeMetaItem -> openDetails(navController, videoDetailsViewModel, isEnabled, key, item) },
                        profileState.value.selectedProfileId == "kids"
                    )
                }
            }
            else -> {
                // details
                val encodedJson = entry.savedStateHandle.get<String>("nav_details_item_json")
                // A missing or whitespace-only value leaves item null.
                val trimmedJson = encodedJson?.trim() ?: ""
                val item = if (trimmedJson.isBlank()) {
                    null
                } else {
                    // Malformed JSON, or a conversion that throws, also yields null instead of
                    // crashing the destination.
                    runCatching { parseHomeMetaItem(JSONObject(trimmedJson)) }.getOrNull()
                }
                val tmdbId = item?.tmdbId
                val itemType = item?.type
                // The effect relaunches only when the entry, tmdbId, type, isEnabled or key
                // changes. Other field changes in a re-parsed item do not trigger a new load.
                LaunchedEffect(entry.id, tmdbId, itemType, isEnabled, key) {
                    // With no item, nothing is loaded, and the screen shows whatever the view
                    // model already holds.
                    if (item != null) {
                        videoDetailsViewModel.selectVideoItem(item, isEnabled, key)
                    }
                }
                val detailsState = state as State<VideoDetailsUiState>
                // This relaunches whenever the state's item changes. Only non-null items are
                // stored in the entry, so the destination restores the title now shown.
                LaunchedEffect(detailsState.value.item) {
                    detailsState.value.item?.let { entry.savedStateHandle.saveDetailsItem(it) }
                }
                val isKidsSession = (viewModel as State<ProfileUiState>).value.selectedProfileId == "kids"
                // Back cancels a running scrape and pops (NavigationAction 12), Play opens the player
                // (13) and the episodes open more_episodes (14); a cast or crew chip opens the person's
                // catalog_browse page (tab "person", the TMDB id as tmdb), and Home pops the back stack.
                VideoDetailsScreen(
                    videoDetailsViewModel,
                    context as PlayerViewModel,
                    { NavigationAction(navController, 12).invoke() },
                    { NavigationAction(navController, 13).invoke() },
                    { personId: Int, name: String ->
                        navigateClearingDetails(navController, "catalog_browse/person/$personId?title=${android.net.Uri.encode(name)}&tmdb=$personId&role=cast")
                    },
                    { NavigationAction(navController, 14).invoke() },
                    { navController.popBackStack() },
                    isKidsSession
                )
            }
        }
    }
}

/**
 * Opens the details of [item] picked in a catalog or search grid: the details view model selects it
 * (with the route's forceRefresh flag and metadata language), then the details route opens. The
 * catalog's tab is not needed for that.
 */
private fun openDetails(
    navController: NavHostController,
    videoDetailsViewModel: VideoDetailsViewModel,
    forceRefresh: Boolean,
    language: String,
    item: HomeMetaItem,
    tab: NavigationState? = null,
) {
    videoDetailsViewModel.selectVideoItem(item, forceRefresh, language)
    openVideoDetails(navController, item)
}
