@file:JvmName("MainTabsScreenKt")

package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.trakt2.TraktProfileRegistry
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.CatalogStore
import app.home.CollectionRepository
import app.home.HomeCollectionCategory
import app.home.Profile
import app.home.isTelevision
import app.ui.compose.HideContinueWatchingDialog
import app.ui.compose.MobileMainTabsScreen
import app.ui.compose.isEmptyRowDone
import coil.compose.AsyncImage
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.delay

/** Id of the continue watching row; its cards resume playback instead of opening details. */
private const val CONTINUE_WATCHING_ID = "continue_watching"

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
    // The rows' focus requesters (HomeSectionRow): the first poster of the first row takes the
    // focus when a tab's rows come in; Up from the first row goes to the hero's button, or to the
    // selected tab when there is no hero.
    val firstPosterFocus = remember { FocusRequester() }
    val tabFocus = remember { HomeTab.entries.associateWith { FocusRequester() } }
    val heroButtonFocus = remember { FocusRequester() }
    var showAccountMenu by remember { mutableStateOf(false) }
    var showExitConfirm by remember { mutableStateOf(false) }
    // A long press on a continue-watching card asks before hiding the title from the row.
    var hiding by remember { mutableStateOf<HomeMetaItem?>(null) }
    // Kids have no movies or TV tab; a saved one falls back to Main.
    val tab = if (isKids && (selectedTab == HomeTab.Movies || selectedTab == HomeTab.TvShows)) HomeTab.Main else selectedTab

    // Back closes the exit question or the account menu, then returns to Main; on Main it asks
    // before leaving the app.
    BackHandler {
        when {
            showExitConfirm -> showExitConfirm = false
            showAccountMenu -> showAccountMenu = false
            tab != HomeTab.Main -> selectedTab = HomeTab.Main
            else -> showExitConfirm = true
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
    val firstRowReady = if (homeState == null) watchlist.isNotEmpty() else shownSections.firstOrNull()?.value?.items?.isNotEmpty() == true
    // The focus starts once on the hero's button at the top, or without a hero on the first row's first
    // poster (a first row still loading has none: the hero's button then stays).
    var startFocusGiven by remember(tab) { mutableStateOf(false) }
    LaunchedEffect(tab, hero != null, firstRowReady) {
        val target = when {
            hero != null -> heroButtonFocus
            firstRowReady -> firstPosterFocus
            else -> null
        }
        // The target may not be laid out or shown yet (the home composes behind the profile entry):
        // it is asked again shortly until it takes the focus.
        while (target != null && !startFocusGiven) {
            startFocusGiven = runCatching { target.requestFocus(FocusDirection.Enter) }.getOrDefault(false)
            if (!startFocusGiven) delay(250)
        }
    }
    val rowUpFocus = if (hero != null) heroButtonFocus else tabFocus.getValue(tab)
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
            val listState = rememberLazyListState()
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 48.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
            ) {
                if (hero != null) {
                    item(key = "hero") {
                        HeroSection(hero, heroColor, heroButtonFocus, onOpenVideo)
                    }
                }
                if (homeState == null) {
                    item(key = "watchlist") {
                        MetaRow(
                            section = HomeSection("watchlist", "Watchlist", watchlist),
                            rowIndex = 0,
                            firstFocus = firstPosterFocus,
                            upFocus = rowUpFocus,
                            emptyText = "Your watchlist is empty.",
                            onFocusRow = {},
                            onClick = onOpenVideo,
                            onHold = null,
                            onViewMore = null,
                        )
                    }
                } else {
                    if (homeState.isLoading && homeState.sections.isEmpty()) {
                        item(key = "loading") { StatusText("Loading\u2026") }
                    }
                    homeState.error?.let { error -> item(key = "error") { StatusText(error) } }
                    itemsIndexed(shownSections, key = { _, row -> row.value.id }) { shownIndex, (index, section) ->
                        val isContinueWatching = section.id == CONTINUE_WATCHING_ID
                        MetaRow(
                            section = section,
                            rowIndex = shownIndex,
                            firstFocus = firstPosterFocus,
                            upFocus = rowUpFocus,
                            emptyText = "Loading\u2026",
                            onFocusRow = {
                                // Rows load around the one that has the focus.
                                if (!isKids) tab.tabToType()?.let { homeViewModel.requestSectionsAround(it, index) }
                            },
                            onClick = if (isContinueWatching) onOpenContinueWatching else onOpenVideo,
                            onHold = if (isContinueWatching) { item -> hiding = item } else null,
                            onViewMore = if (isContinueWatching || section.items.isEmpty()) null else {
                                { onOpenCatalogBrowse(browseTab, section) }
                            },
                        )
                    }
                    if (tab == HomeTab.Main && collections.isNotEmpty()) {
                        item(key = "collections") {
                            CollectionsRow(collections) { onOpenCollection(it.name, it.listKey) }
                        }
                    }
                }
            }
        }
        hiding?.let { item -> HideContinueWatchingDialog(item, homeViewModel) { hiding = null } }
        if (showExitConfirm) {
            ExitConfirmDialog(Color.White, onConfirm = { onExitApp() }, onCancel = { showExitConfirm = false })
        }
    }
}

/**
 * The question before the app closes: a card titled "Exit RalvoNia?" with an Exit and a Cancel
 * button of equal width, on a clear scrim that cancels when clicked. A focused button is filled
 * with the accent and has black text and a 2 dp accent border; otherwise it has a faint accent
 * fill, accent text and a thin border. Up and down move between the two buttons and left and
 * right stay, so the focus cannot leave the card; Cancel takes the focus when the card opens.
 */
@Composable
private fun ExitConfirmDialog(accent: Color, onConfirm: () -> Unit, onCancel: () -> Unit) {
    val exitFocusRequester = remember { FocusRequester() }
    val cancelFocusRequester = remember { FocusRequester() }
    val exitFocused = remember { mutableStateOf(false) }
    val cancelFocused = remember { mutableStateOf(false) }
    // The card is drawn by ExitConfirmDialogContent, which reads the accent as Color's packed value.
    ExitConfirmDialogContent(
        onCancel, accent.value.toLong(), exitFocusRequester, onConfirm, cancelFocusRequester, exitFocused, cancelFocused,
    ).invoke(currentComposer, 0)
    LaunchedEffect(Unit) { cancelFocusRequester.requestFocus() }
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
private fun TopBarButton(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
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

/** The hero of a tab: backdrop, logo or title, the facts line and overview, and a details button. */
@Composable
private fun HeroSection(item: HomeMetaItem, color: Color, buttonFocus: FocusRequester, onOpenVideo: (HomeMetaItem) -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(360.dp)
    ) {
        AsyncImage(
            model = item.backdropUrl ?: item.posterUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        Box(
            Modifier
                .fillMaxSize()
                .background(Brush.horizontalGradient(listOf(color.copy(alpha = 0.95f), Color.Transparent)))
        )
        Column(
            Modifier
                .align(Alignment.BottomStart)
                .padding(start = 48.dp, bottom = 24.dp)
                .width(520.dp)
        ) {
            if (!item.logoUrl.isNullOrBlank()) {
                AsyncImage(
                    model = item.logoUrl,
                    contentDescription = item.title,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.height(90.dp).width(320.dp),
                )
            } else {
                Text(item.title, color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(8.dp))
            val facts = listOf(item.year, item.certificate, item.primaryGenre, if (item.rating > 0) "%.1f".format(item.rating) else "")
                .filter { it.isNotBlank() }
                .joinToString("  \u2022  ")
            if (facts.isNotEmpty()) Text(facts, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
            Spacer(Modifier.height(6.dp))
            Text(item.overview, color = Color.White, fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(12.dp))
            TopBarButton("More info", true, Modifier.focusRequester(buttonFocus)) { onOpenVideo(item) }
        }
    }
}

/**
 * One catalog row: its title, a "View more" button when the row has a list to browse, and its
 * cards, each drawn by the home row's item content (HomeSectionRow: the poster cell with the row's
 * edge keys and focus requesters) with the title under it. onFocusRow runs when a card of the row
 * takes the focus.
 */
@Composable
private fun MetaRow(
    section: HomeSection,
    rowIndex: Int,
    firstFocus: FocusRequester,
    upFocus: FocusRequester,
    emptyText: String,
    onFocusRow: () -> Unit,
    onClick: (HomeMetaItem) -> Unit,
    onHold: ((HomeMetaItem) -> Unit)?,
    onViewMore: (() -> Unit)?,
) {
    val title = section.title
    val items = section.items
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.padding(start = 48.dp, end = 48.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.width(16.dp))
            if (onViewMore != null) TopBarButton("View more", false, onClick = onViewMore)
        }
        if (items.isEmpty()) {
            StatusText(emptyText)
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 48.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                val itemContent = HomeSectionRow(items, section, onFocusRow, rowIndex, firstFocus, upFocus, onClick, 8f)
                items(items.size, key = { items[it].id }) { index ->
                    val itemScope = this
                    val item = items[index]
                    // Only titles with a TMDB id can be held (HomeKeyHandler's rule).
                    PosterCard(item, onHold?.takeIf { item.tmdbId > 0 }?.let { { it(item) } }) { itemContent.invoke(itemScope, index, currentComposer, 0) }
                }
            }
        }
    }
}

/**
 * A card of a row: the poster cell [poster] (which holds the focus) in poster size, the title under it. As on the
 * home's key handler (HomeKeyHandler), the centre key's first auto-repeat is a long press, which runs [onHold]; the
 * rest of that press opens nothing.
 */
@Composable
private fun PosterCard(item: HomeMetaItem, onHold: (() -> Unit)?, poster: @Composable () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    var held by remember { mutableStateOf(false) }
    Column(
        Modifier
            .width(140.dp)
            .onFocusChanged { focused = it.hasFocus }
            .onPreviewKeyEvent { event ->
                val key = event.nativeKeyEvent
                val isCenterKey = key.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER || key.keyCode == AndroidKeyEvent.KEYCODE_ENTER ||
                    key.keyCode == AndroidKeyEvent.KEYCODE_NUMPAD_ENTER
                when {
                    onHold == null || !isCenterKey -> false
                    event.type == KeyEventType.KeyDown && key.repeatCount == 0 -> { held = false; false }
                    event.type == KeyEventType.KeyDown && key.repeatCount == 1 -> { held = true; onHold(); true }
                    else -> held
                }
            }
    ) {
        Box(
            Modifier
                .width(140.dp)
                .height(210.dp)
        ) { poster() }
        Spacer(Modifier.height(6.dp))
        Text(
            item.title,
            color = if (focused) Color.White else Color.White.copy(alpha = 0.7f),
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The collections of the collection index; each opens its hub. */
@Composable
private fun CollectionsRow(collections: List<HomeCollectionCategory>, onOpen: (HomeCollectionCategory) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Text(
            "Collections",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(start = 48.dp, bottom = 8.dp),
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(collections, key = { it.id }) { category ->
                TopBarButton(category.name, false) { onOpen(category) }
            }
        }
    }
}

@Composable
private fun StatusText(text: String) {
    Text(
        text,
        color = Color.White.copy(alpha = 0.6f),
        fontSize = 14.sp,
        modifier = Modifier.padding(horizontal = 48.dp, vertical = 8.dp).size(width = 600.dp, height = 24.dp),
    )
}
