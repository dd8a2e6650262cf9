/*
 * When invoked with a NavGraphBuilder, it registers each route by calling composable with a
 * content lambda from one of the private routeContent overloads. Those overloads wrap a route
 * object and forward the AnimatedContentScope and NavBackStackEntry to it. The route objects are
 * built once per invoke and capture the constructor's view models, controller, context, flags and
 * State holders, so every destination shares those same instances. Transitions come from
 * FlagSetterLambda objects built with tvMode and adapted by enter and exit, and routes that set
 * none keep the composable defaults. Only catalog_browse and collection_hub declare arguments, and
 * only collection_hub passes its entry to an inline lambda.
 */
package app.home

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.text.style.SaverDispatcher
import app.ui.compose.FlagSetterLambda
import app.ui.compose.NavHostLambda
import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel

/**
 * Builds the app's navigation graph: registers every destination with its arguments, transitions and content.
 */
class AppNavHostBuilder(
    private val authViewModel: AuthViewModel,
    private val appState: ActivityResultLauncher<Intent>,
    private val navController: NavHostController,
    private val sessionState: State<AuthUiState>,
    private val context: Context,
    private val profileViewModel: ProfileViewModel,
    private val profileStates: State<ProfileUiState>,
    private val tvMode: Boolean,
    private val homeViewModel: HomeViewModel,
    private val videoDetailsViewModel: VideoDetailsViewModel,
    private val autoPlay: Boolean,
    private val categoryUrl: String,
    private val playbackState: State<SettingsState>,
    private val playerViewModel: PlayerViewModel,
    private val detailsState: State<app.screens.VideoDetailsUiState>,
    private val playerState: State<PlayerUiState>,
) : Function1<NavGraphBuilder, Unit> {
    /**
     * Each call builds new route objects, so calling invoke twice registers every route again with
     * fresh wrappers around the same dependencies.
     */
    override operator fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Splash uses a shared singleton that captures no state.
        navGraphBuilder.composable(
            route = "splash",
            content = routeContent(AppNavLambdas.defaultInstance),
        )
        // ComposableRoute is built with different argument lists for login, profile_selector,
        // cloud_manager and settings, and the argument types select the constructor. All four go
        // through the routeContent overload that forwards both scope and entry.
        navGraphBuilder.composable(
            route = "login",
            content = routeContent(ComposableRoute(
                authViewModel,
                appState,
                navController,
                sessionState,
            )),
        )
        // The three NavRouteContent routes take identical dependencies and differ only in the
        // trailing Int (0, 1, 2), so that number alone separates what the three objects draw.
        navGraphBuilder.composable(
            route = "sign_in_with_email",
            content = routeContent(NavRouteContent(
                navController,
                authViewModel,
                sessionState,
                0,
            )),
        )
        navGraphBuilder.composable(
            route = "create_account",
            content = routeContent(NavRouteContent(
                navController,
                authViewModel,
                sessionState,
                1,
            )),
        )
        navGraphBuilder.composable(
            route = "email_verification",
            content = routeContent(NavRouteContent(navController, authViewModel, sessionState, 2)),
        )
        // NavHostLambda goes through the overload that passes currentComposer and changed 0.
        // more_episodes builds the same class from video-details and player dependencies with 2.
        navGraphBuilder.composable(
            route = "subscription",
            content = routeContent(NavHostLambda(context, authViewModel, sessionState, 3)),
        )
        navGraphBuilder.composable(
            route = "profile_selector",
            content = routeContent(ComposableRoute(
                sessionState,
                profileViewModel,
                context,
                profileStates,
            )),
        )
        // main_tabs sets only exit and popEnter, so entering it forward and leaving it by pop use
        // the NavHost's transitions.
        val mainTabsExit = FlagSetterLambda(tvMode, 18)
        val mainTabsPopEnter = FlagSetterLambda(tvMode, 16)
        navGraphBuilder.composable(
            route = "main_tabs",
            exitTransition = exit(mainTabsExit),
            popEnterTransition = enter(mainTabsPopEnter),
            // The home route's content is HomeRouteContent.
            content = routeContent(HomeRouteContent(
                homeViewModel,
                videoDetailsViewModel,
                autoPlay,
                categoryUrl,
                navController,
                context,
                playbackState,
                playerViewModel,
                sessionState,
                profileViewModel,
                profileStates,
                authViewModel,
            )),
        )
        // Each name must match a {placeholder} in the catalog_browse pattern to be filled from the
        // route. Three arguments are configured by invoking a SaverDispatcher on the
        // NavArgumentBuilder receiver, and four by passing an HttpClientHolder as the builder
        // block. For example, navigating to "catalog_browse/x/y" fills tab and sectionId and omits
        // every query part. Navigation accepts that only for query arguments that are nullable or
        // have a default.
        val catalogArguments = listOf(
            navArgument(
                "tab",
            ) { SaverDispatcher(27)(this) },
            navArgument(
                "sectionId",
            ) { SaverDispatcher(28)(this) },
            navArgument("title") { SaverDispatcher(29)(this) },
            navArgument("media", HttpClientHolder(0)),
            navArgument("tmdb", HttpClientHolder(1)),
            navArgument("categoryUrl", HttpClientHolder(2)),
            navArgument("role", HttpClientHolder(3)),
        )
        // These are four separate objects, one per transition slot, each built with the same
        // tvMode and its own Int.
        val catalogEnter = FlagSetterLambda(tvMode, 17)
        val catalogExit = FlagSetterLambda(tvMode, 9)
        val catalogPopEnter = FlagSetterLambda(tvMode, 10)
        val catalogPopExit = FlagSetterLambda(tvMode, 11)
        // {tab} and {sectionId} are path segments and must be present for a route to match. The
        // five query arguments are matched by name, so their order in a navigated route need not
        // follow this pattern.
        navGraphBuilder.composable(
            route = "catalog_browse/{tab}/{sectionId}?title={title}&media={media}&tmdb={tmdb}&categoryUrl={categoryUrl}&role={role}",
            arguments = catalogArguments,
            enterTransition = enter(catalogEnter),
            exitTransition = exit(catalogExit),
            popEnterTransition = enter(catalogPopEnter),
            popExitTransition = exit(catalogPopExit),
            content = routeContent(AppNavHostComposables.home(
                context,
                videoDetailsViewModel,
                autoPlay,
                categoryUrl,
                navController,
                homeViewModel,
                profileStates,
            )),
        )
        // Both collection_hub arguments are query parameters, so a bare "collection_hub" is
        // subject to the same default-or-nullable rule as catalog_browse.
        val collectionHubArguments = listOf(
            navArgument(
                "title",
            ) { SaverDispatcher(25)(this) },
            navArgument("url") { SaverDispatcher(26)(this) },
        )
        // Unlike the other routes, content is an inline lambda that passes the NavBackStackEntry
        // straight to VideoDetailsRouteComposable, and its arguments hold the parsed title and
        // url. The AnimatedContentScope is not used.
        navGraphBuilder.composable(
            route = "collection_hub?title={title}&url={url}",
            arguments = collectionHubArguments,
            content = {
                VideoDetailsRouteComposable(
                    navController,
                    videoDetailsViewModel,
                    autoPlay,
                    categoryUrl,
                    it,
                )
            },
        )
        // search builds its content through AppNavHostComposables.profile, and that routeContent
        // overload hands on only the entry.
        navGraphBuilder.composable(
            route = "search",
            content = routeContent(AppNavHostComposables.profile(
                profileViewModel,
                homeViewModel,
                context,
                navController,
                videoDetailsViewModel,
                autoPlay,
                categoryUrl,
            )),
        )
        navGraphBuilder.composable(
            route = "cloud_manager",
            content = routeContent(ComposableRoute(
                navController,
                playerViewModel,
                context,
                sessionState,
            )),
        )
        navGraphBuilder.composable(
            route = "settings",
            content = routeContent(ComposableRoute(
                navController,
                context,
                profileStates,
                sessionState,
            )),
        )
        val detailsEnter = FlagSetterLambda(tvMode, 12)
        val detailsExit = FlagSetterLambda(tvMode, 13)
        val detailsPopEnter = FlagSetterLambda(tvMode, 14)
        val detailsPopExit = FlagSetterLambda(tvMode, 15)
        // video_details is the only route besides video_player that is given detailsState.
        navGraphBuilder.composable(
            route = "video_details",
            enterTransition = enter(detailsEnter),
            exitTransition = exit(detailsExit),
            popEnterTransition = enter(detailsPopEnter),
            popExitTransition = exit(detailsPopExit),
            content = routeContent(AppNavHostComposables.details(
                autoPlay,
                categoryUrl,
                videoDetailsViewModel,
                detailsState,
                navController,
                playerViewModel,
                profileStates,
            )),
        )
        navGraphBuilder.composable(
            route = "more_episodes",
            content = routeContent(NavHostLambda(videoDetailsViewModel, navController, playerViewModel, 2)),
        )
        // State holders are passed rather than values, so the content reads
        // current values instead of those present when the graph was built.
        navGraphBuilder.composable(
            route = "video_player",
            // The player route's content is AppNavHostContent.
            content = routeContent(AppNavHostContent(
                playerState,
                detailsState,
                navController,
                videoDetailsViewModel,
                playerViewModel,
            )),
        )
    }
}

/** Nav-compose content lambdas drawing the route content classes above. */
private fun routeContent(route: ComposableRoute): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { route.invoke(this, it) }

/**
 * Kotlin picks among these overloads by the argument's static type, so each new route-content
 * class needs its own overload here.
 */
private fun routeContent(route: NavRouteContent): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { route.invoke(this, it) }

/**
 * AppNavHostComposables is called with the entry only, and the AnimatedContentScope receiver is
 * dropped.
 */
private fun routeContent(route: AppNavHostComposables): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { route.invoke(it) }

private fun routeContent(route: AppNavLambdas): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { route.invoke(this, it) }

private fun routeContent(route: HomeRouteContent): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { route.invoke(this, it) }

/**
 * AppNavHostContent is drawn through its Content member rather than invoke, and it also receives
 * only the entry.
 */
private fun routeContent(route: AppNavHostContent): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { route.Content(it) }

/** NavHostLambda's route cases take (scope, entry, composer, changed); changed 0 lets it ask the composer. */
private fun routeContent(route: NavHostLambda): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { route.invoke(this, it, currentComposer, 0) }

/** FlagSetterLambda's transition cases give the route's enter or exit transition (null: NavHost default). */
private fun enter(transition: FlagSetterLambda): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = { transition(this) as EnterTransition? }

/**
 * The as cast lets null through for the NavHost default. It throws ClassCastException for any
 * result that is not an ExitTransition, at the moment the transition is requested.
 */
private fun exit(transition: FlagSetterLambda): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? = { transition(this) as ExitTransition? }
