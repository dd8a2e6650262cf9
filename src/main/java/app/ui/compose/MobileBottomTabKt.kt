/*
 * Builds the phone layout's main screen: a floating pill-shaped tab bar over whichever of up to
 * four screens (Home, Watchlist, Cloud, Settings) is selected. MobileMainTabsScreen owns the
 * selected tab, the home sub-tab and the settings overlay flag, and it handles back presses in
 * that order. MobileHomeShell and MobileWatchlistShell read view-model flows and shared stores and
 * decide whether the synced or local watchlist applies. They then hand a top bar, a header and a
 * list to MobileHomeContent, drawn over a backdrop that follows scroll progress. The home and
 * settings icons are built on first read and kept in file-level cache fields.
 */
@file:JvmName("MobileBottomTabKt")

package app.ui.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.CatalogStore
import app.home.CollectionRepository
import app.home.AppStateHolder
import app.trakt2.TraktProfileRegistry
import app.screens.NavigationState
import app.screens.HomeTab
import app.screens.MobileCloudScreen
import app.screens.buildWatchlistUiState
import app.screens.tabToType
import app.screens.isInSyncedWatchlist
import app.ixrivo.ProfileRegistry
import app.sync.MediaSyncHelper
import app.ui.icons.CloudIcon
import app.ui.icons.WatchlistIcon
import app.ui.overlay.MobileSettingsOverlay
import app.ui.palette.WatchlistGradientColor
import app.theme.AppFonts
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.google.firebase.auth.FirebaseAuth

// Tab bar constants.
private val TabBarHeight = 80.dp

/**
 * Height of the pill itself. TabBarHeight (80 dp) is the value passed to the screens below, and it
 * covers this 62 dp, the 14 dp top padding and the 2 dp bottom padding (78 dp).
 */
private val TabBarContentHeight = 62.dp

/**
 * Gap between the pill and the navigation bar inset.
 */
private val TabBarBottomPadding = 2.dp

/**
 * Inset of the tab slots inside the pill. It is applied after drawBehind in the modifier chain, so
 * the indicator is drawn over the whole pill, not just the inset area.
 */
private val TabBarShellPadding = 5.dp

/**
 * The same shape is used for clipping and for the border. On a box wider than it is tall, it gives
 * fully rounded ends.
 */
private val TabBarShape = CircleShape

/**
 * Pill fill. It is applied after the clip, so it follows the rounded shape.
 */
private val TabBarBackground = Color(0xF21C1C1F)

/**
 * Used for the 1 dp pill border. It goes from 16% white at the top to 4% at the bottom, so the rim
 * is brighter on its upper edge.
 */
private val TabBarTopGlowBrush =
    Brush.verticalGradient(
        listOf(
            Color.White.copy(alpha = 0.16f),
            Color.White.copy(alpha = 0.04f),
        ),
    )

/**
 * Painted behind the whole bar area, from transparent at the top to 55% black at the bottom. It
 * darkens content scrolling under the bar towards the screen edge.
 */
private val TabBarBottomGlowBrush =
    Brush.verticalGradient(
        listOf(
            Color.Transparent,
            Color.Black.copy(alpha = 0.55f),
        ),
    )

/**
 * Holds the home icon once HomeIcon has been read; null until then.
 */
private var homeIconCache: ImageVector? = null

// Built once on first use, then cached.
private val HomeIcon: ImageVector
    get() {
        // Later reads return the stored instance, so the path is only built once.
        homeIconCache?.let { return it }
        // A 16-unit viewport at a 24 dp default size scales each unit by 1.5. The tab item draws
        // it at 22 dp anyway.
        val icon = ImageVector.Builder(
            name = "home",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 16f,
            viewportHeight = 16f,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                moveTo(7.31299f, 1.26164f)
                curveTo(7.69849f, 0.897163f, 8.30151f, 0.897163f, 8.68701f, 1.26164f)
                lineTo(13.5305f, 5.84098f)
                curveTo(13.8302f, 6.12431f, 14.0f, 6.51853f, 14.0f, 6.93094f)
                verticalLineTo(12.5002f)
                curveTo(14.0f, 13.3286f, 13.3284f, 14.0002f, 12.5f, 14.0002f)
                horizontalLineTo(10.5f)
                curveTo(9.67157f, 14.0002f, 9.0f, 13.3286f, 9.0f, 12.5002f)
                verticalLineTo(10.0002f)
                curveTo(9.0f, 9.72407f, 8.77614f, 9.50021f, 8.5f, 9.50021f)
                horizontalLineTo(7.5f)
                curveTo(7.22386f, 9.50021f, 7.0f, 9.72407f, 7.0f, 10.0002f)
                verticalLineTo(12.5002f)
                curveTo(7.0f, 13.3286f, 6.32843f, 14.0002f, 5.5f, 14.0002f)
                horizontalLineTo(3.5f)
                curveTo(2.67157f, 14.0002f, 2.0f, 13.3286f, 2.0f, 12.5002f)
                verticalLineTo(6.93094f)
                curveTo(2.0f, 6.51853f, 2.1698f, 6.12431f, 2.46948f, 5.84098f)
                lineTo(7.31299f, 1.26164f)
                close()
                moveTo(8.0f, 1.98828f)
                lineTo(3.15649f, 6.56762f)
                curveTo(3.0566f, 6.66207f, 3.0f, 6.79347f, 3.0f, 6.93094f)
                verticalLineTo(12.5002f)
                curveTo(3.0f, 12.7763f, 3.22386f, 13.0002f, 3.5f, 13.0002f)
                horizontalLineTo(5.5f)
                curveTo(5.77614f, 13.0002f, 6.0f, 12.7763f, 6.0f, 12.5002f)
                verticalLineTo(10.0002f)
                curveTo(6.0f, 9.17179f, 6.67157f, 8.50022f, 7.5f, 8.50022f)
                horizontalLineTo(8.5f)
                curveTo(9.32843f, 8.50022f, 10.0f, 9.17179f, 10.0f, 10.0002f)
                verticalLineTo(12.5002f)
                curveTo(10.0f, 12.7763f, 10.2239f, 13.0002f, 10.5f, 13.0002f)
                horizontalLineTo(12.5f)
                curveTo(12.7761f, 13.0002f, 13.0f, 12.7763f, 13.0f, 12.5002f)
                verticalLineTo(6.93094f)
                curveTo(13.0f, 6.79347f, 12.9434f, 6.66207f, 12.8435f, 6.56762f)
                lineTo(8.0f, 1.98828f)
                close()
            }
        }.build()
        // Stored before returning so the next read takes the early return above.
        homeIconCache = icon
        return icon
    }

/**
 * Holds the settings icon once SettingsIcon has been read; null until then.
 */
private var settingsIconCache: ImageVector? = null

// Outlined gear: the cog outline plus the centre circle, both stroked.
private val SettingsIcon: ImageVector
    get() {
        settingsIconCache?.let { return it }
        // The viewport matches the 24 dp default size, so one path unit is one dp at default size.
        val icon = ImageVector.Builder(
            name = "settings",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // A transparent fill with a 2-unit stroke draws only the outline. Round caps and joins
            // soften the tooth corners.
            path(
                fill = SolidColor(Color.Transparent),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            ) {
                moveTo(10.325f, 4.317f)
                curveToRelative(0.426f, -1.756f, 2.924f, -1.756f, 3.35f, 0.0f)
                arcToRelative(1.724f, 1.724f, 0f, false, false, 2.573f, 1.066f)
                curveToRelative(1.543f, -0.94f, 3.31f, 0.826f, 2.37f, 2.37f)
                arcToRelative(1.724f, 1.724f, 0f, false, false, 1.065f, 2.572f)
                curveToRelative(1.756f, 0.426f, 1.756f, 2.924f, 0.0f, 3.35f)
                arcToRelative(1.724f, 1.724f, 0f, false, false, -1.066f, 2.573f)
                curveToRelative(0.94f, 1.543f, -0.826f, 3.31f, -2.37f, 2.37f)
                arcToRelative(1.724f, 1.724f, 0f, false, false, -2.572f, 1.065f)
                curveToRelative(-0.426f, 1.756f, -2.924f, 1.756f, -3.35f, 0.0f)
                arcToRelative(1.724f, 1.724f, 0f, false, false, -2.573f, -1.066f)
                curveToRelative(-1.543f, 0.94f, -3.31f, -0.826f, -2.37f, -2.37f)
                arcToRelative(1.724f, 1.724f, 0f, false, false, -1.065f, -2.572f)
                curveToRelative(-1.756f, -0.426f, -1.756f, -2.924f, 0.0f, -3.35f)
                arcToRelative(1.724f, 1.724f, 0f, false, false, 1.066f, -2.573f)
                curveToRelative(-0.94f, -1.543f, 0.826f, -3.31f, 2.37f, -2.37f)
                curveToRelative(1.0f, 0.608f, 2.296f, 0.07f, 2.572f, -1.065f)
                close()
            }
            // Second stroked path: the centre ring of the gear.
            path(
                fill = SolidColor(Color.Transparent),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            ) {
                moveTo(9.0f, 12.0f)
                // Two half-circle arcs of radius 3 make a full circle centred at (12, 12). The
                // first goes from (9, 12) to (15, 12), and the second returns by -6 to (9, 12). A
                // single arc cannot begin and end at the same point.
                arcToRelative(3.0f, 3.0f, 0.0f, true, false, 6.0f, 0.0f)
                arcToRelative(3.0f, 3.0f, 0.0f, false, false, -6.0f, 0.0f)
            }
        }.build()
        // Stored before returning so the next read takes the early return above.
        settingsIconCache = icon
        return icon
    }

/**
 * Floating bottom tab bar.
 */
@Composable
fun MobileBottomTabBar(
    selected: MobileTab,
    onSelect: (MobileTab) -> Unit,
    modifier: Modifier,
    hideCloudTab: Boolean,
    isKidsMode: Boolean,
) {
    // Cloud is hidden in kids mode and when the settings turn it off.
    val showCloud = !hideCloudTab && !isKidsMode
    // Keyed only on showCloud, so the list is rebuilt just when the Cloud tab appears or
    // disappears. It holds 3 or 4 items, and the Watchlist icon is nudged up 1 dp.
    val tabs = remember(showCloud) {
        buildList {
            add(TabItem(MobileTab.Home, "Home", HomeIcon, 0.dp))
            add(TabItem(MobileTab.Watchlist, "Watchlist", WatchlistIcon, (-1).dp))
            if (showCloud) add(TabItem(MobileTab.Cloud, "Cloud", CloudIcon, 0.dp))
            add(TabItem(MobileTab.Settings, "Settings", SettingsIcon, 0.dp))
        }
    }
    // Slot of the selected tab in the current list. If the selected tab is not in the list (for
    // example Cloud while it is hidden), indexOfFirst gives -1, and coerceAtLeast turns that into
    // 0, the Home slot.
    val selectedIndex = tabs.indexOfFirst { it.entry == selected }.coerceAtLeast(0)
    // The indicator position is a float that springs towards the slot index. Moving from Home (0)
    // to Settings (3 with Cloud shown) passes through fractional values, and the 0.8 damping
    // allows a slight overshoot. drawTabIndicator receives this value together with the tab count.
    val indicatorIndex by animateFloatAsState(
        targetValue = selectedIndex.toFloat(),
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
        label = "mobileTabIndicator",
    )
    // Captured outside the draw lambda so drawBehind gets a plain Int alongside the animated
    // index.
    val tabCount = tabs.size
    // The gradient is applied before navigationBarsPadding, so it also covers the system
    // navigation bar area. The padding after that positions the pill above the inset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(TabBarBottomGlowBrush)
            .navigationBarsPadding()
            .padding(start = 34.dp, top = 14.dp, end = 34.dp, bottom = TabBarBottomPadding),
        contentAlignment = Alignment.Center,
    ) {
        // widthIn(max = 440.dp) before fillMaxWidth lets the pill fill the screen width up to 440
        // dp. The clip comes before background so the fill is rounded. drawBehind comes before the
        // shell padding, so its draw size is the full pill.
        Row(
            modifier = Modifier
                .widthIn(max = 440.dp)
                .fillMaxWidth()
                .height(TabBarContentHeight)
                .clip(TabBarShape)
                .background(TabBarBackground)
                .border(1.dp, TabBarTopGlowBrush, TabBarShape)
                .drawBehind { drawTabIndicator(tabCount, indicatorIndex) }
                .padding(TabBarShellPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each item takes weight 1f, so all slots are the same width. This keeps them in line
            // with the index-based indicator position.
            tabs.forEach { item ->
                val isSelected = item.entry == selected
                MobileTabItem(
                    tab = item,
                    selected = isSelected,
                    onClick = { onSelect(item.entry) },
                )
            }
        }
    }
}

/**
 * One tab slot: the icon above the label, both tinted with a colour animated over 180 ms. It is
 * full white when selected and 55% white otherwise. The RowScope receiver is what gives access to
 * weight.
 */
@Composable
private fun RowScope.MobileTabItem(
    tab: TabItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val tint by animateColorAsState(
        targetValue = if (selected) Color.White else Color.White.copy(alpha = 0.55f),
        animationSpec = tween(180),
        label = "mobileTabTint",
    )
    // weight(1f) gives each slot an equal share of the row. The semantics flag lets accessibility
    // services report which tab is selected.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .tabClickable(onClick)
            .semantics { this.selected = selected },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no description of its own; the Text label below carries the tab's name.
        Icon(
            imageVector = tab.icon,
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .offset(y = tab.iconOffsetY),
            tint = tint,
        )
        Spacer(Modifier.height(3.dp))
        // A single line with a fixed 12 sp line height keeps the slot height the same for every
        // label. The weight switches between SemiBold and Medium rather than animating.
        Text(
            text = tab.label,
            color = tint,
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            fontFamily = AppFonts.fontFamily,
            lineHeight = 12.sp,
            maxLines = 1,
        )
    }
}

/**
 * Home tab screen. It chooses the feed and hero for the effective sub-tab (or the kids feed),
 * works out whether the hero is in the watchlist with an optimistic override, and stacks the
 * backdrop, the content list and an optional catalog picker.
 */
@Composable
fun MobileHomeShell(
    model: HomeViewModel,
    profileType: String,
    homeTab: HomeTab,
    onHomeTabChange: (HomeTab) -> Unit,
    onOpenVideo: (HomeMetaItem) -> Unit,
    onOpenContinueWatching: (HomeMetaItem) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCatalogBrowse: (NavigationState, String) -> Unit,
    onOpenCollection: (String, String) -> Unit = { _, _ -> },
) {
    // Each flow is collected as state, so a new emission from any of them recomposes the shell.
    val uiState by model.uiState.collectAsState()
    val kidsHomeState by model.kidsHomeState.collectAsState()
    val heroUiState by model.heroUiState.collectAsState()
    // The watchlist has its own bottom tab, so the home shell falls back to the main feed.
    LaunchedEffect(homeTab) {
        // Goes through the callback so the caller's saved homeTab changes as well. effectiveTab
        // below covers the frame before that happens.
        if (homeTab == HomeTab.Watchlist) onHomeTabChange(HomeTab.Main)
    }
    // Any other profile type string is treated as a regular profile.
    val isKids = profileType == "kids"
    // Kids profiles only get the main feed.
    val effectiveTab = when {
        // Until the effect above runs, a Watchlist sub-tab is shown as Main.
        homeTab == HomeTab.Watchlist -> HomeTab.Main
        isKids && (homeTab == HomeTab.Movies || homeTab == HomeTab.TvShows) -> HomeTab.Main
        else -> homeTab
    }
    // A kids profile always uses the single kids state, whatever the sub-tab.
    val homeUiState: HomeUiState = if (isKids) {
        kidsHomeState
    } else {
        when (effectiveTab) {
            HomeTab.Main -> uiState.main
            HomeTab.Movies -> uiState.movies
            HomeTab.TvShows -> uiState.tvShows
            // effectiveTab is never Watchlist here; the branch is only there because when must be
            // exhaustive over HomeTab.
            HomeTab.Watchlist -> uiState.main
        }
    }
    val heroItem: HomeMetaItem? = if (isKids) {
        // The kids hero is taken from a fixed position: the second item of the third section. With
        // fewer than three sections or two items, it is null, so there is no hero and heroAlpha is
        // 0.
        kidsHomeState.sections.getOrNull(2)?.items?.getOrNull(1)
    } else {
        when (effectiveTab) {
            HomeTab.Main -> heroUiState.main
            HomeTab.Movies -> heroUiState.movies
            HomeTab.TvShows -> heroUiState.tvShows
            HomeTab.Watchlist -> heroUiState.main
        }
    }
    // For kids, effectiveTab is always Main, so the main gradient colour is always used.
    val heroGradientColor = when (effectiveTab) {
        HomeTab.Main -> heroUiState.mainGradientColor
        HomeTab.Movies -> heroUiState.moviesGradientColor
        HomeTab.TvShows -> heroUiState.tvShowsGradientColor
        HomeTab.Watchlist -> heroUiState.mainGradientColor
    }
    // Either 0 or 1, passed to the backdrop draw so it is hidden when there is no hero.
    val heroAlpha = if (heroItem == null) 0f else 1f
    val density = LocalDensity.current
    val listState = rememberLazyListState()
    // Remembered as a function rather than a value. The backdrop draw and the top bar call it when
    // they run, so they read the current scroll position instead of a value captured at
    // composition.
    val scrollProgress: () -> Float = remember(density, listState) {
        { homeScrollProgress(density, listState) }
    }
    // Runs again only when the profile type switches between kids and non-kids.
    LaunchedEffect(isKids) { syncKidsHome(isKids, model) }
    // Triggers loading for the sub-tab shown each time it changes, including the Watchlist-to-Main
    // redirect.
    LaunchedEffect(effectiveTab) { loadHomeTab(effectiveTab, model) }
    // The collections of the main feed (the kids ones for a kids profile), as on the TV home; each
    // opens its hub (title, list url).
    val collections by CollectionRepository.selectState(isKids).collectAsState()
    // Keyed on isKids so the kids or regular collection index is refreshed when the profile type
    // changes.
    LaunchedEffect(isKids) { CollectionRepository.refreshIndex(isKids) }
    // Plain remember: the picker's open state is not kept across configuration changes.
    var showCatalogPicker by remember { mutableStateOf(false) }
    // Tells the content and the catalog picker which section their browse actions belong to.
    val sectionKind = when (effectiveTab) {
        HomeTab.Main -> NavigationState.MAIN
        HomeTab.Movies -> NavigationState.MOVIES
        HomeTab.TvShows -> NavigationState.TV_SHOWS
        HomeTab.Watchlist -> NavigationState.MAIN
    }
    // Enabled only while the picker is open. It is composed inside MobileMainTabsScreen's handler,
    // so it takes the back press first and only closes the picker.
    BackHandler(enabled = showCatalogPicker) { showCatalogPicker = false }
    val context = LocalContext.current
    val settings by AppStateHolder.uiStateFlow.collectAsState()
    val watchlistItems by CatalogStore.homeItemsFlow.collectAsState()
    val syncedWatchlistJson by CatalogStore.watchlistFlow.collectAsState()
    // The synced watchlist's account is the signed-in user (the accountSync document).
    val syncAccountId = FirebaseAuth.getInstance().currentUser?.uid
    // The Ixrivo and WeTrakr flags of the selected profile.
    val syncStatus by ProfileRegistry.profileState.collectAsState()
    val profileSync by TraktProfileRegistry.profileState.collectAsState()
    // isEnabledForProfile only receives the context (the current profile). The other keys are
    // here so the result is worked out again when the watchlist, sync settings or sync state
    // change.
    val useSyncedWatchlist = remember(
        watchlistItems,
        syncedWatchlistJson,
        settings.features,
        syncStatus,
        profileSync,
        syncAccountId,
    ) {
        // Uses the application context so the remembered result does not hold this composable's
        // context.
        MediaSyncHelper.isEnabledForProfile(context.applicationContext)
    }
    // False with no hero. Otherwise it is checked against the synced list or the local list,
    // depending on useSyncedWatchlist.
    val inWatchlist = remember(heroItem, watchlistItems, syncedWatchlistJson, useSyncedWatchlist) {
        when {
            heroItem == null -> false
            useSyncedWatchlist -> isInSyncedWatchlist(heroItem, syncedWatchlistJson)
            else -> {
                // Local match on TMDB id and media type (a blank type counts as "movie").
                val heroType = heroItem.type.trim().lowercase().ifBlank { "movie" }
                // Example: a hero of type "" and a stored item of type " Movie " both become
                // "movie" and match when their tmdbId is equal. The same id with type "tv" does
                // not match.
                watchlistItems.any {
                    it.tmdbId == heroItem.tmdbId &&
                        it.type.trim().lowercase().ifBlank { "movie" } == heroType
                }
            }
        }
    }
    // Optimistic watchlist state for the hero, reset whenever the hero item changes.
    var watchlistOverride by remember { mutableStateOf<Boolean?>(null) }
    // Keyed on the hero id, so switching hero clears any pending override. A null hero gives a
    // null key.
    LaunchedEffect(heroItem?.id) { watchlistOverride = null }
    // The override, once set by the hero's watchlist action, takes precedence over the computed
    // value until the hero changes.
    val isInWatchlist = watchlistOverride ?: inWatchlist
    // A composition-bound scope handed to the hero for its watchlist actions; it is cancelled when
    // the shell leaves composition.
    val scope = rememberCoroutineScope()
    // The third argument tells the top bar whether a hero is present.
    val topBar: @Composable () -> Unit = {
        MobileHeroTopBar(onOpenSearch, heroGradientColor, heroItem != null, scrollProgress)
    }
    // The hero receives both the computed inWatchlist and the override-aware isInWatchlist,
    // together with the setter for the override and the action that opens the picker.
    val header: @Composable () -> Unit = {
        MobileHomeHero(
            effectiveTab,
            onHomeTabChange,
            isKids,
            heroItem,
            heroGradientColor,
            onOpenVideo,
            inWatchlist,
            scope,
            context,
            useSyncedWatchlist,
            syncedWatchlistJson,
            syncAccountId,
            isInWatchlist,
            { watchlistOverride = it },
            { showCatalogPicker = true },
        )
    }
    Box(Modifier.fillMaxSize()) {
        // Drawn first, so it sits under the content. The draw reads scrollProgress on each draw
        // pass.
        Box(Modifier.fillMaxSize().drawBehind { drawHomeBackdrop(scrollProgress, heroGradientColor, heroAlpha) })
        // The trailing arguments are no empty-state message, the collections on Main only (an
        // empty list on other sub-tabs), and a tap handler passing the collection's name and list
        // key.
        MobileHomeContent(
            homeUiState,
            onOpenVideo,
            onOpenContinueWatching,
            onOpenCatalogBrowse,
            sectionKind,
            model,
            effectiveTab.tabToType(),
            isKids,
            listState,
            Modifier.fillMaxSize(),
            TabBarHeight,
            topBar,
            header,
            null,
            if (effectiveTab == HomeTab.Main) collections else emptyList(),
            { onOpenCollection(it.name, it.listKey) },
        )
        // Last in the Box, so the picker is drawn over the list.
        if (showCatalogPicker) {
            MobileCatalogPicker(
                isKids,
                { showCatalogPicker = false },
                {
                    // The picker is closed before navigating, so it is not still open on return.
                    showCatalogPicker = false
                    onOpenCatalogBrowse(sectionKind, it)
                },
            )
        }
    }
}

/**
 * Root of the phone layout. It keeps the selected bottom tab and home sub-tab in saveable state,
 * shows one screen at a time, and places the tab bar along the bottom unless the settings overlay
 * is open.
 */
@Composable
fun MobileMainTabsScreen(
    model: HomeViewModel,
    profileType: String,
    onOpenVideo: (HomeMetaItem) -> Unit,
    onOpenContinueWatching: (HomeMetaItem) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCatalogBrowse: (NavigationState, String) -> Unit,
    onExitApp: () -> Unit,
    cloudAccount: String?,
    isPremium: Boolean,
    onCloudPlayUrl: (String, String, String?) -> Unit,
    onShowPaywall: () -> Unit,
    accountLabel: String?,
    currentProfileDisplayName: String,
    currentProfileAvatar: String?,
    onChangeProfile: () -> Unit,
    onLogout: () -> Unit,
    onOpenCollection: (String, String) -> Unit = { _, _ -> },
) {
    // rememberSaveable keeps both selections across configuration changes. The overlay flag below
    // uses plain remember and is not kept.
    var selectedTab by rememberSaveable { mutableStateOf(MobileTab.Home) }
    var homeTab by rememberSaveable { mutableStateOf(HomeTab.Main) }
    var showOverlay by remember { mutableStateOf(false) }
    // Read straight from the collected state, so a change to the flag recomposes this screen and
    // the tab bar.
    val hideCloudTab = AppStateHolder.uiStateFlow.collectAsState().value.features.hideCloudManager
    val isKids = profileType == "kids"
    // Leave the Cloud tab once it is no longer offered.
    LaunchedEffect(hideCloudTab, profileType) {
        // Same condition as showCloud in the tab bar. A Cloud selection that is no longer offered
        // is moved to Home.
        if ((hideCloudTab || isKids) && selectedTab == MobileTab.Cloud) {
            selectedTab = MobileTab.Home
        }
    }
    // Back press order: close the overlay, then return a non-Home tab to Home, and only then exit
    // the app. Handlers composed deeper, such as the catalog pickers' handlers, take the press
    // before this one.
    BackHandler {
        when {
            showOverlay -> showOverlay = false
            selectedTab != MobileTab.Home -> selectedTab = MobileTab.Home
            else -> onExitApp()
        }
    }
    // The black background fills any area that the chosen screen does not draw.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        when (selectedTab) {
            MobileTab.Home -> MobileHomeShell(
                model,
                profileType,
                homeTab,
                { homeTab = it },
                onOpenVideo,
                onOpenContinueWatching,
                onOpenSearch,
                onOpenCatalogBrowse,
                onOpenCollection,
            )
            // The header's sub-tab choice sets the home sub-tab and then jumps to the Home tab,
            // where it is shown.
            MobileTab.Watchlist -> MobileWatchlistShell(
                model,
                profileType,
                onOpenVideo,
                onOpenContinueWatching,
                onOpenSearch,
                onOpenCatalogBrowse,
                {
                    homeTab = it
                    selectedTab = MobileTab.Home
                },
            )
            // The Cloud screen's back action returns to Home. TabBarHeight tells it how much room
            // to leave for the bar.
            MobileTab.Cloud -> MobileCloudScreen(
                cloudAccount,
                isPremium,
                { selectedTab = MobileTab.Home },
                onCloudPlayUrl,
                onShowPaywall,
                TabBarHeight,
            )
            // The lambda opens the full settings overlay that replaces the tab bar.
            MobileTab.Settings -> MobileSettings(
                accountLabel,
                cloudAccount,
                isPremium,
                currentProfileAvatar,
                currentProfileDisplayName,
                onShowPaywall,
                onChangeProfile,
                onLogout,
                onOpenSearch,
                { showOverlay = true },
                TabBarHeight,
            )
        }
        // The bar is hidden while the overlay is open, so the two never show together.
        if (!showOverlay) {
            MobileBottomTabBar(
                selectedTab,
                { selectedTab = it },
                Modifier.align(Alignment.BottomCenter),
                hideCloudTab,
                isKids,
            )
        }
        if (showOverlay) {
            // Composed last, so it is drawn over the screen. Its close callback clears the flag
            // and brings the bar back.
            MobileSettingsOverlay { showOverlay = false }
        }
    }
}

/**
 * Watchlist tab screen. It decides whether the synced watchlist applies, keeps it loaded for the
 * signed-in account and profile, and builds list sections from the local items and watch progress.
 * It shows an empty message when there are no sections.
 */
@Composable
fun MobileWatchlistShell(
    model: HomeViewModel,
    profileType: String,
    onOpenVideo: (HomeMetaItem) -> Unit,
    onOpenContinueWatching: (HomeMetaItem) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenCatalogBrowse: (NavigationState, String) -> Unit,
    onSelectHomeTab: (HomeTab) -> Unit,
) {
    val context = LocalContext.current
    val settings by AppStateHolder.uiStateFlow.collectAsState()
    val watchlistItems by CatalogStore.homeItemsFlow.collectAsState()
    // The State object is kept as well as its value because the loading coroutine below takes the
    // State itself and can read newer values while it runs.
    val syncedWatchlistState = CatalogStore.watchlistFlow.collectAsState()
    val syncedWatchlistJson by syncedWatchlistState
    // The synced watchlist's account is the signed-in user (the accountSync document).
    val syncAccountId = FirebaseAuth.getInstance().currentUser?.uid
    // The Ixrivo and WeTrakr flags of the selected profile.
    val syncStatus by ProfileRegistry.profileState.collectAsState()
    // The State object is kept for the same reason: it is handed to the loading coroutine.
    val profileSyncState = TraktProfileRegistry.profileState.collectAsState()
    val profileSync by profileSyncState
    // Same rule as the home shell: the remember keys only make the profile check run again when
    // the watchlist, settings or sync state change.
    val useSyncedWatchlist = remember(
        watchlistItems,
        syncedWatchlistJson,
        settings.features,
        syncStatus,
        profileSync,
        syncAccountId,
    ) {
        MediaSyncHelper.isEnabledForProfile(context.applicationContext)
    }
    // The effect restarts, cancelling the previous run, when the account or the profile's sync
    // enabled or authenticated flags change. The coroutine is run in the effect's own scope.
    LaunchedEffect(syncAccountId, profileSync.enabled, profileSync.authenticated) {
        WatchlistHydrateCoroutine(context, profileSyncState, syncedWatchlistState).invoke(this)
    }
    val watchProgress by CatalogStore.progressFlow.collectAsState()
    // Rebuilt from the local items and progress. The synced watchlist only has an effect here
    // through useSyncedWatchlist.
    val watchlistUiState = remember(watchlistItems, watchProgress, useSyncedWatchlist) {
        buildWatchlistUiState(watchlistItems, watchProgress, useSyncedWatchlist)
    }
    val isKids = profileType == "kids"
    // A fixed colour, so the backdrop and top bar do not depend on any item.
    val gradientColor = WatchlistGradientColor
    val density = LocalDensity.current
    val listState = rememberLazyListState()
    // Remembered as a function so the draw pass and the top bar read the current scroll when they
    // run.
    val scrollProgress: () -> Float = remember(density, listState) {
        { homeScrollProgress(density, listState) }
    }
    var showCatalogPicker by remember { mutableStateOf(false) }
    // Composed inside MobileMainTabsScreen's handler, so while the picker is open, back only
    // closes the picker.
    BackHandler(enabled = showCatalogPicker) { showCatalogPicker = false }
    val topBar: @Composable () -> Unit = {
        MobileHeroTopBar(onOpenSearch, gradientColor, false, scrollProgress)
    }
    val header: @Composable () -> Unit = {
        MobileWatchlistHeader(onSelectHomeTab, isKids, gradientColor) { showCatalogPicker = true }
    }
    Box(Modifier.fillMaxSize()) {
        // Hero alpha 0: this screen never shows a hero.
        Box(Modifier.fillMaxSize().drawBehind { drawHomeBackdrop(scrollProgress, gradientColor, 0f) })
        // No content type and no collections are passed. The message is shown only when the built
        // state has no sections.
        MobileHomeContent(
            watchlistUiState,
            onOpenVideo,
            onOpenContinueWatching,
            onOpenCatalogBrowse,
            NavigationState.WATCHLIST,
            model,
            null,
            isKids,
            listState,
            Modifier.fillMaxSize(),
            TabBarHeight,
            topBar,
            header,
            if (watchlistUiState.sections.isEmpty()) "Your watchlist is empty." else null,
        )
        if (showCatalogPicker) {
            MobileCatalogPicker(
                isKids,
                { showCatalogPicker = false },
                {
                    showCatalogPicker = false
                    // Catalogs chosen from the watchlist picker always open in the main section.
                    onOpenCatalogBrowse(NavigationState.MAIN, it)
                },
            )
        }
    }
}
