@file:JvmName("MainTabsScreenKt")

package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.trakt2.TraktProfileRegistry
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.CatalogStore
import app.home.CollectionRepository
import app.home.Profile
import app.home.isTelevision
import app.ui.compose.HideContinueWatchingDialog
import app.ui.compose.MobileMainTabsScreen
import app.ui.compose.isEmptyRowDone
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Id of the continue watching row; its cards resume playback instead of opening details. */
internal const val CONTINUE_WATCHING_ID = "continue_watching"

private val CardShape = RoundedCornerShape(8.dp)

/**
 * The TV home (route main_tabs): a top bar with the tabs Home, Movies, TV Shows and Watchlist and
 * the search, cloud, profile and settings buttons; under it the hero of the selected tab and its
 * catalog rows, loaded around the focused row. A kids profile gets only the kids home and the
 * watchlist, and no cloud manager. On a phone it shows the phone's tab shell (MobileMainTabsScreen)
 * instead.
 *
 * The arguments come by position from HomeRouteContent: onOpenVideo opens a title's details,
 * onOpenContinueWatching resumes a continue watching card, onOpenCatalogBrowse opens a row's
 * "view more" list and onOpenCollection a collection hub (title, list url); onSelectProfile opens
 * the profile picker with the profile chosen in the account menu pending.
 *
 * Focus on TV follows the home's own parts: each row's cards are HomeSectionRow's item content
 * (Left on the first card and Right on the last stay in the row; Up from the first row goes to the
 * hero's button or the selected tab; the first card of the first row takes the focus when the rows
 * come in), and a tab click is HomeTabSelectAction.
 */
@Composable
fun mainTabsScreen(
    homeViewModel: HomeViewModel,
    profiles: List<Profile>,
    activeProfileId: String?,
    onOpenVideo: (HomeMetaItem) -> Unit,
    onOpenContinueWatching: (HomeMetaItem) -> Unit,
    onOpenSettings: () -> Any?,
    onOpenCloud: () -> Any?,
    onOpenSearch: () -> Any?,
    onOpenProfiles: () -> Any?,
    onSelectProfile: (Profile) -> Any?,
    onChangeProfile: () -> Any?,
    onExitApp: () -> Any?,
    onOpenCatalogBrowse: (NavigationState, HomeSection) -> Any?,
    onOpenCollection: (String, String) -> Any?,
    userEmail: String?,
    userId: String,
    isProUser: Boolean,
    onOpenSystemSettings: () -> Any?,
    onManageProfiles: () -> Any?,
    onSignOut: () -> Any?,
    onCloudPlay: (String, String, String) -> Unit,
) {
    val context = LocalContext.current
    // The device decides the layout once per context: the TV home here, the phone's tab shell
    // otherwise.
    val isTv = remember(context) { isTelevision(context) }
    if (!isTv) {
        val activeProfile = profiles.firstOrNull { it.id == activeProfileId }
        MobileMainTabsScreen(
            homeViewModel,
            activeProfileId.orEmpty(),
            onOpenVideo,
            onOpenContinueWatching,
            { onOpenSearch() },
            { kind, sectionId ->
                // The browse route takes the row itself; a catalog chosen in the picker is not a
                // row of the feed and goes with its id only.
                val state = homeViewModel.uiState.value
                val section = (state.main.sections + state.movies.sections + state.tvShows.sections + homeViewModel.kidsHomeState.value.sections)
                    .firstOrNull { it.id == sectionId } ?: HomeSection(sectionId, "", emptyList())
                onOpenCatalogBrowse(kind, section)
            },
            { onExitApp() },
            userId,
            isProUser,
            { url, name, extra -> onCloudPlay(url, extra.orEmpty(), name) },
            // Pro is offered from the settings (the account section's upgrade).
            { onOpenSettings() },
            userEmail,
            activeProfile?.name ?: activeProfileId.orEmpty(),
            // MobileSettings reads this argument as the profile key (main/kids checks, the key of
            // "Delete profile"), so it is the active profile's id.
            activeProfileId,
            { onChangeProfile() },
            { onSignOut() },
            { title, url -> onOpenCollection(title, url) },
        )
        return
    }
    val uiState by homeViewModel.uiState.collectAsState()
    val kidsState by homeViewModel.kidsHomeState.collectAsState()
    val heroUiState = homeViewModel.heroUiState.collectAsState()
    val heroState by heroUiState
    val watchlist by CatalogStore.getWatchlistItems().collectAsState()
    // As on the phone's watchlist tab: with WeTrakr on and signed in, an empty synced watchlist
    // restarts its sync (WatchlistHydrator), keyed on the account and the two flags.
    val profileSyncState = TraktProfileRegistry.profileState.collectAsState()
    LaunchedEffect(userId, profileSyncState.value.enabled, profileSyncState.value.authenticated) {
        WatchlistHydrator(context, profileSyncState).run()
    }
    // Only the profile whose id is exactly "kids" is a kids session, as on the other routes.
    val isKids = activeProfileId == "kids"
    val collections by CollectionRepository.selectState(isKids).collectAsState()
    val activeProfile = profiles.firstOrNull { it.id == activeProfileId }

    val selectedTabState = rememberSaveable { mutableStateOf(HomeTab.Main) }
    var selectedTab by selectedTabState
    val tabFocus = remember { HomeTab.entries.associateWith { FocusRequester() } }
    var showAccountMenu by remember { mutableStateOf(false) }
    // The exit question: shown, its Exit button's focus and its Cancel button's requester.
    val exitShown = remember { mutableStateOf(false) }
    var showExitConfirm by exitShown
    val exitFocused = remember { mutableStateOf(false) }
    val cancelFocus = remember { FocusRequester() }
    val exitScope = rememberCoroutineScope()
    // A long press on a continue-watching card asks before hiding the title from the row.
    var hiding by remember { mutableStateOf<HomeMetaItem?>(null) }
    // Kids have no movies or TV tab; a saved one falls back to Main.
    val tab = if (isKids && (selectedTab == HomeTab.Movies || selectedTab == HomeTab.TvShows)) HomeTab.Main else selectedTab

    // Back closes the exit question or the account menu, then returns to Main; on Main it asks
    // before leaving the app.
    val onBack: () -> Unit = {
        when {
            showExitConfirm -> showExitConfirm = false
            showAccountMenu -> showAccountMenu = false
            tab != HomeTab.Main -> selectedTab = HomeTab.Main
            else -> DispatchAction(exitScope, exitFocused, exitShown, cancelFocus, 0).invoke()
        }
    }

    LaunchedEffect(isKids) {
        if (isKids) homeViewModel.ensureKidsHomeLoaded()
        CollectionRepository.refreshIndex(isKids)
    }
    // The first rows of a tab load when it is shown; the rest follow the focus.
    LaunchedEffect(tab, isKids) {
        if (!isKids) tab.tabToType()?.let { homeViewModel.requestSectionsAround(it, 0) }
    }

    val homeState: HomeUiState? = when {
        tab == HomeTab.Watchlist -> null
        isKids -> kidsState
        tab == HomeTab.Main -> uiState.main
        tab == HomeTab.Movies -> uiState.movies
        else -> uiState.tvShows
    }
    val hero: HomeMetaItem? = when {
        isKids || tab == HomeTab.Watchlist -> null
        tab == HomeTab.Main -> heroState.main
        tab == HomeTab.Movies -> heroState.movies
        else -> heroState.tvShows
    }
    val heroColor = when (tab) {
        HomeTab.Movies -> heroState.moviesGradientColor
        HomeTab.TvShows -> heroState.tvShowsGradientColor
        else -> heroState.mainGradientColor
    }
    val browseTab = when (tab) {
        HomeTab.Movies -> NavigationState.MOVIES
        HomeTab.TvShows -> NavigationState.TV_SHOWS
        HomeTab.Watchlist -> NavigationState.WATCHLIST
        HomeTab.Main -> NavigationState.MAIN
    }

    // Rows with items, and rows still loading (an empty row that is done, such as nothing to
    // continue yet, is left out); each keeps its index in the tab's feed.
    val shownSections = homeState?.sections.orEmpty().withIndex()
        .filter { (_, section) -> section.items.isNotEmpty() || !isEmptyRowDone(homeViewModel, tab.tabToType(), isKids, section.id) }
    // A tab click goes through the home's tab action (HomeTabSelectAction): it selects the tab,
    // sets the hero preview state, counts a click on the tab already shown, and gives the focus
    // to the clicked tab.
    val heroPreviewType = remember { mutableStateOf(HomePreviewType.Hero) }
    val heroPreviewAlpha = remember { mutableFloatStateOf(1f) }
    val mainTabClicks = remember { mutableStateOf(0) }
    val moviesTabClicks = remember { mutableStateOf(0) }
    val tvShowsTabClicks = remember { mutableStateOf(0) }
    val watchlistTabClicks = remember { mutableStateOf(0) }
    val previewRestarted = remember { mutableStateOf(false) }
    val tabScope = rememberCoroutineScope()
    val onSelectTab = { clicked: HomeTab ->
        HomeTabSelectAction(
            tab, selectedTabState, heroPreviewType, heroPreviewAlpha, heroUiState,
            mainTabClicks, moviesTabClicks, tvShowsTabClicks, watchlistTabClicks, tabScope, previewRestarted, tabFocus.getValue(clicked),
        ).invoke(clicked)
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(heroColor.copy(alpha = 0.55f), Color.Black)))
    ) {
        Column(Modifier.fillMaxSize()) {
            MainTabsTopBar(
                selected = tab,
                isKids = isKids,
                profileName = activeProfile?.name ?: activeProfileId.orEmpty(),
                tabFocus = tabFocus,
                onSelect = onSelectTab,
                onOpenSearch = { onOpenSearch() },
                onOpenCloud = { onOpenCloud() },
                onOpenProfile = { showAccountMenu = !showAccountMenu },
                onOpenSettings = { onOpenSettings() },
            )
            if (showAccountMenu) {
                AccountMenu(
                    userEmail = userEmail,
                    userId = userId,
                    isProUser = isProUser,
                    profiles = profiles,
                    activeProfileId = activeProfileId,
                    onChangeProfile = { showAccountMenu = false; onChangeProfile() },
                    onOpenProfiles = { showAccountMenu = false; onOpenProfiles() },
                    onManageProfiles = { showAccountMenu = false; onManageProfiles() },
                    onSelectProfile = { showAccountMenu = false; onSelectProfile(it) },
                    onOpenSystemSettings = { showAccountMenu = false; onOpenSystemSettings() },
                    onSignOut = { showAccountMenu = false; onSignOut() },
                )
            }
            // The watchlist tab shows one row, the watchlist.
            val gridState = homeState?.copy(sections = shownSections.map { it.value })
                ?: HomeUiState(listOf(HomeSection("watchlist", "Watchlist", watchlist)), isLoading = false)
            key(tab) {
                OpenCardUi.TvGridScreen(
                    gridState,
                    { section, item -> if (section.id == CONTINUE_WATCHING_ID) onOpenContinueWatching(item) else onOpenVideo(item) },
                    { shown ->
                        // Rows load around the one that has the focus, by its index in the tab's feed.
                        if (!isKids) shownSections.getOrNull(shown)?.let { row -> tab.tabToType()?.let { homeViewModel.requestSectionsAround(it, row.index) } }
                    },
                    { section -> onOpenCatalogBrowse(browseTab, section) },
                    tabFocus.getValue(tab),
                    onBack,
                    homeState?.isLoading == true,
                    showAccountMenu,
                    null,
                    // Only titles with a TMDB id can be held (HomeKeyHandler's rule).
                    { _, item -> if (item.tmdbId > 0) hiding = item },
                    {},
                    hero,
                    tab == HomeTab.Main,
                    onOpenVideo,
                    {},
                    collections,
                    { name, listKey -> onOpenCollection(name, listKey) },
                    false,
                    0,
                )
            }
        }
        hiding?.let { item -> HideContinueWatchingDialog(item, homeViewModel) { hiding = null } }
        if (showExitConfirm) {
            ExitConfirmDialog(Color.White, exitFocused, cancelFocus, onConfirm = { onExitApp() }, onCancel = { showExitConfirm = false })
        }
    }
}

/**
 * The question before the app closes: a card titled "Exit RalvoNia?" with an Exit and a Cancel
 * button of equal width, on a clear scrim that cancels when clicked. A focused button is filled
 * with the accent and has black text and a 2 dp accent border; otherwise it has a faint accent
 * fill, accent text and a thin border. Up and down move between the two buttons and left and
 * right stay, so the focus cannot leave the card; Cancel takes the focus when the card opens
 * (showExitDialog).
 */
@Composable
private fun ExitConfirmDialog(
    accent: Color,
    exitFocused: MutableState<Boolean>,
    cancelFocusRequester: FocusRequester,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val exitFocusRequester = remember { FocusRequester() }
    val cancelFocused = remember { mutableStateOf(false) }
    // The card is drawn by ExitConfirmDialogContent, which reads the accent as Color's packed value.
    ExitConfirmDialogContent(
        onCancel, accent.value.toLong(), exitFocusRequester, onConfirm, cancelFocusRequester, exitFocused, cancelFocused,
    ).invoke(currentComposer, 0)
}

@Composable
private fun MainTabsTopBar(
    selected: HomeTab,
    isKids: Boolean,
    profileName: String,
    tabFocus: Map<HomeTab, FocusRequester>,
    onSelect: (HomeTab) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCloud: () -> Unit,
    onOpenProfile: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        TopBarButton("Search", false, onClick = onOpenSearch)
        val tabs = if (isKids) listOf(HomeTab.Main, HomeTab.Watchlist) else HomeTab.entries
        tabs.forEach { tab ->
            TopBarButton(tabLabel(tab), tab == selected, Modifier.focusRequester(tabFocus.getValue(tab))) { onSelect(tab) }
        }
        Spacer(Modifier.weight(1f))
        if (!isKids) TopBarButton("Cloud", false, onClick = onOpenCloud)
        TopBarButton(profileName.ifBlank { "Profile" }, false, onClick = onOpenProfile)
        TopBarButton("Settings", false, onClick = onOpenSettings)
    }
}

private fun tabLabel(tab: HomeTab): String = when (tab) {
    HomeTab.Main -> "Home"
    HomeTab.Movies -> "Movies"
    HomeTab.TvShows -> "TV Shows"
    HomeTab.Watchlist -> "Watchlist"
}

/** A text button of the top bar: white when focused, underlined by colour when selected. */
@Composable
internal fun TopBarButton(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier
            .clip(RoundedCornerShape(50))
            .background(if (focused) Color.White else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(
            label,
            color = when {
                focused -> Color.Black
                selected -> Color.White
                else -> Color.White.copy(alpha = 0.6f)
            },
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

@Composable
private fun AccountMenu(
    userEmail: String?,
    userId: String,
    isProUser: Boolean,
    profiles: List<Profile>,
    activeProfileId: String?,
    onChangeProfile: () -> Unit,
    onOpenProfiles: () -> Unit,
    onManageProfiles: () -> Unit,
    onSelectProfile: (Profile) -> Unit,
    onOpenSystemSettings: () -> Unit,
    onSignOut: () -> Unit,
) {
    Column(
        Modifier
            .padding(horizontal = 48.dp)
            .clip(CardShape)
            .background(Color(0xFF1C1C1F))
            .padding(16.dp)
    ) {
        Text(userEmail ?: userId.ifBlank { "Not signed in" }, color = Color.White, fontSize = 16.sp)
        Text(if (isProUser) "Pro" else "Free", color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        // Each profile of the account; choosing one opens the picker with it pending.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            profiles.forEach { profile ->
                TopBarButton(profile.name, profile.id == activeProfileId) { onSelectProfile(profile) }
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TopBarButton("Switch profile", false, onClick = onChangeProfile)
            TopBarButton("Profiles", false, onClick = onOpenProfiles)
            TopBarButton("Manage profiles", false, onClick = onManageProfiles)
            TopBarButton("Device settings", false, onClick = onOpenSystemSettings)
            TopBarButton("Sign out", false, onClick = onSignOut)
        }
    }
}

/** Read by the home's effects (ClearLoadingAction, ResetFlagAction) when this file's class loads. */
@JvmField
val baseStyle: TextStyle = TextStyle(color = Color.White)

/** Sets a flag of the home (ResetFlagAction's hand-over). */
fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

/**
 * Opens the home's exit question (DispatchAction: Back on the Main tab): its Exit button starts
 * unfocused, the question shows, and its Cancel button takes the focus once it is laid out.
 */
fun showExitDialog(scope: CoroutineScope, exitFocused: MutableState<Boolean>, shown: MutableState<Boolean>, cancelFocus: FocusRequester) {
    exitFocused.value = false
    shown.value = true
    scope.launch {
        repeat(20) {
            if (runCatching { cancelFocus.requestFocus(FocusDirection.Enter) }.getOrDefault(false)) return@launch
            delay(50)
        }
    }
}
