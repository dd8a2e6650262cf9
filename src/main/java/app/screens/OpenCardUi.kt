package app.screens

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.activity.compose.BackHandler
import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import app.ui.compose.NavHostItemLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import coil.imageLoader
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.home.HomeCollectionCategory
import app.home.lastSelectedIndex
import coil.size.Size
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * What the TV home's hero, rows and collections do and where their focus goes, handed by
 * TvGridScreen to the bodies it composes (their captures carry no callbacks).
 */
class HomeGridActions(
    val heroFocus: FocusRequester,
    val firstFocus: FocusRequester,
    val upFocus: FocusRequester,
    /** Put on the row the list comes back to (RestoreScrollEffect), whose first poster then takes the focus. */
    val restoreFocus: FocusRequester,
    /** Put on the collections row, which takes the focus when the list comes back to it. */
    val collectionsFocus: FocusRequester,
    /** How many items (hero, collections) stand above the rows in the list. */
    val leadingCount: Int,
    val onOpenItem: (HomeSection, HomeMetaItem) -> Unit,
    val onHold: (HomeSection, HomeMetaItem) -> Unit,
    val onFocusRow: (Int) -> Unit,
    val onViewMore: (HomeSection) -> Unit,
    val onOpenHero: (HomeMetaItem) -> Unit,
    val onOpenCollection: (String, String) -> Unit,
    /**
     * Up on the first row once the list has scrolled the hero away (out of the list's composition, so the posters'
     * up requester can't take it): brings the list back to the top and gives the hero's button the focus. False when
     * there is no hero or it is still in the list.
     */
    val onUpFromFirstRow: () -> Boolean,
)

val LocalHomeGridActions = staticCompositionLocalOf<HomeGridActions> { error("TvGridScreen provides the home's actions") }

/** The hero backdrop's cross-fade (AlphaAnimateCoroutine). */
val crossfadeSpec: AnimationSpec<Float> = tween(durationMillis = 500, easing = FastOutSlowInEasing)

/**
 * Shared motion values and small state steps of the TV home rows: the transition specs, the
 * offsets the list takes for the hero, and the animated scroll to a row.
 */
object OpenCardUi {
    /** Fades and offsets of the home list (hero in and out, the list's top offset). */
    @JvmField
    val shortTransitionSpec: AnimationSpec<Float> = tween(durationMillis = 220, easing = FastOutSlowInEasing)

    /** Quick fades (a card's artwork swap). */
    @JvmField
    val fastTransitionSpec: AnimationSpec<Float> = tween(durationMillis = 120, easing = FastOutSlowInEasing)

    /** Scrolls that bring a focused card or row into view. */
    @JvmField
    val scrollAnimationSpec: AnimationSpec<Float> = tween(durationMillis = 300, easing = FastOutSlowInEasing)

    /** Width of a home card, in dp. */
    @JvmField
    val cardWidth: Float = 150f

    /** Space between the cards of a row, in dp. */
    @JvmField
    val defaultSpacing: Float = 14f

    /** Space between the items of the home list (hero, rows, collections). */
    @JvmField
    val insetPaddingStart: Arrangement.HorizontalOrVertical = Arrangement.spacedBy(18.dp)

    /** Height of the hero slot while the tab has no hero item. */
    val placeholderSize: Dp = 24.dp

    /**
     * The TV home of one tab (route main_tabs): the hero, the tab's rows and, when
     * showCollections is set, the collection categories, in the home's LazyColumn
     * (TvGridScreenContent and its HomeLazyContent). The focus starts on the hero's button, or
     * without a hero on the first card of the first row (on upFocus while the watchlist is empty), and back from a title or a collection on the first card of
     * the row (or the first collection) the list comes back to; Up from the first row goes to the hero's
     * button (the list comes back to the top first when it has scrolled the hero away) or to upFocus. Back runs onBack.
     */
    @Composable
    @JvmStatic
    fun TvGridScreen(
        uiState: HomeUiState,
        onOpenItem: (HomeSection, HomeMetaItem) -> Unit,
        onFocusRow: (Int) -> Unit,
        onViewMore: (HomeSection) -> Unit,
        upFocus: FocusRequester,
        onBack: () -> Unit,
        isRefreshing: Boolean,
        isSidebarOpen: Boolean,
        contextAction: Any?,
        onHold: (HomeSection, HomeMetaItem) -> Unit,
        onContextDismiss: (Any?) -> Unit,
        hero: HomeMetaItem?,
        showCollections: Boolean,
        onOpenHero: (HomeMetaItem) -> Unit,
        onSortChange: (Any?) -> Unit,
        collections: List<HomeCollectionCategory>,
        onOpenCollection: (String, String) -> Unit,
        isCompact: Boolean,
        columns: Int,
    ) {
        BackHandler { onBack() }
        val heroFocus = remember { FocusRequester() }
        val firstFocus = remember { FocusRequester() }
        val restoreFocus = remember { FocusRequester() }
        val collectionsFocus = remember { FocusRequester() }
        val sections = uiState.sections
        val firstRowReady = sections.firstOrNull()?.items?.isNotEmpty() == true
        // The start target may not be laid out yet (the home composes behind the profile entry):
        // it is asked again shortly until it takes the focus.
        var startFocusGiven by remember { mutableStateOf(false) }
        LaunchedEffect(hero != null, firstRowReady) {
            val target = when {
                hero != null -> heroFocus
                firstRowReady -> firstFocus
                // An empty watchlist (its row has no posters to come): the selected tab, as Up from a first row.
                sections.firstOrNull()?.id == "watchlist" -> upFocus
                else -> null
            }
            while (target != null && !startFocusGiven) {
                startFocusGiven = runCatching { target.requestFocus(FocusDirection.Enter) }.getOrDefault(false)
                if (!startFocusGiven) delay(250)
            }
        }
        val sectionIndex = remember { mutableIntStateOf(0) }
        val focusedRow = remember { mutableIntStateOf(0) }
        // Each focus taken by a row's poster (0: none yet) snaps the list to that row (FocusJob).
        val rowFocusCount = remember { mutableIntStateOf(0) }
        // The list's items above its footer: the hero slot, the collections, then the rows.
        val leadingItems = listOfNotNull(hero, collections.takeIf { showCollections && it.isNotEmpty() })
        val listItems = leadingItems + sections
        val headerState = remember { LazyListState() }
        val snapScope = rememberCoroutineScope()
        // A title or a "View more" opened from a row, or a collection, saves its place in the list, which the home takes
        // again when it comes back (RestoreScrollEffect).
        val actions = HomeGridActions(
            heroFocus, firstFocus, if (hero != null) heroFocus else upFocus, restoreFocus, collectionsFocus, leadingItems.size,
            { section, item -> lastSelectedIndex = listItems.indexOf(section); onOpenItem(section, item) }, onHold,
            { row -> focusedRow.intValue = row; rowFocusCount.intValue++; onFocusRow(row) },
            { section -> lastSelectedIndex = listItems.indexOf(section); onViewMore(section) }, onOpenHero,
            { name, listKey -> lastSelectedIndex = leadingItems.lastIndex; onOpenCollection(name, listKey) },
            {
                val heroAway = hero != null && headerState.firstVisibleItemIndex > 0
                if (heroAway) snapScope.launch { headerState.animateScrollToItem(0); heroFocus.requestFocus() }
                heroAway
            },
        )
        val snapController = remember(headerState) { ScrollController(headerState) }
        val snapHandled = remember { BooleanArray(1) }
        val snapTarget = if (rowFocusCount.intValue == 0) -1 else leadingItems.size + focusedRow.intValue
        LaunchedEffect(rowFocusCount.intValue, listItems.size) {
            FocusJob(true, isSidebarOpen, listItems, snapTarget, snapHandled, headerState, snapController, snapScope)()
        }
        val categoriesState = rememberLazyListState()
        val scrollIndex = remember { mutableIntStateOf(0) }
        val railState = remember { mutableStateOf(0f) }
        val selectedItem = remember { mutableStateOf<HomeMetaItem?>(null) }
        val rowOffsets = remember { HashMap<String, Int>() }
        val callbacks = remember { KeyedCache() }
        val focusedItem = rememberUpdatedState<(HomeMetaItem?) -> Unit> { selectedItem.value = it }
        val heroState = rememberUpdatedState<(HomeMetaItem?) -> Unit> { it?.let(onOpenHero) }
        val listState = rememberUpdatedState<(HomeMetaItem?) -> Unit> {}
        val isDetailsState = remember { mutableStateOf(false) }
        LaunchedEffect(sections.isNotEmpty()) {
            RestoreScrollEffect(sections.isNotEmpty(), listItems, headerState, sectionIndex, scrollIndex, isDetailsState, isDetailsState)
            // A restored row or the collections (selectedIndex -2, pendingRestoreIndex its place in the list) take the
            // focus in place of the start target, which the list has scrolled away, once laid out.
            if (sectionIndex.intValue == -2) {
                startFocusGiven = true
                val target = if (scrollIndex.intValue < leadingItems.size) collectionsFocus else restoreFocus
                repeat(20) {
                    if (runCatching { target.requestFocus(FocusDirection.Enter) }.getOrDefault(false)) return@LaunchedEffect
                    delay(50)
                }
            }
        }
        val sizes = remember { PosterSizes(Size(342, 513), Size(780, 439), Size(500, 160)) }
        // The posters of the rows around the focused one load ahead (PrefetchCollector).
        val context = LocalContext.current
        val requested = remember { HashSet<String>() }
        LaunchedEffect(sections) {
            snapshotFlow { focusedRow.intValue }.collect(PrefetchCollector(sections, requested, context.imageLoader, context, sizes))
        }
        CompositionLocalProvider(LocalHomeGridActions provides actions) {
            TvGridScreenContent(
                headerState, hero != null, hero, true, true, true, showCollections && collections.isNotEmpty(),
                collections, categoriesState, false, sections, sectionIndex, focusedRow, scrollIndex, railState,
                { section: HomeSection -> section.id == CONTINUE_WATCHING_ID }, rowOffsets, PaddingValues(0.dp),
                focusedItem, heroState, listState, isCompact, isDetailsState, sizes, selectedItem, callbacks,
            ).invoke(currentComposer, 0)
        }
    }

    /**
     * The label of a collection of the home's collections row (NavHostItemLambda's collection kind): [text] in
     * [style], on one line, in [modifier]; run in [composer], which its caller holds.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun label(text: String, style: TextStyle, modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Text(text, modifier, style = style, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    /** Top offset of the list while the hero is shown above the rows. */
    val heroRowSpacing: Dp = 24.dp

    /** Top offset of the list when the tab bar alone is above the rows. */
    val focusScale: Dp = 48.dp

    /** Top offset of the list once a row below the first has the focus. */
    val focusScaleFactor: Dp = 96.dp

    /**
     * Scrolls the list to the item at index with an animation; animation, when given, follows it
     * from 0 to 1.
     */
    @JvmStatic
    suspend fun scrollToItem(listState: LazyListState, index: Int, animation: ScrollAnimationState?) {
        animation?.progress = 0f
        try {
            listState.animateScrollToItem(index)
        } finally {
            animation?.progress = 1f
        }
    }

    /** Forgets both remembered focus positions. */
    @JvmStatic
    fun clearFocusedIndices(lastFocused: MutableState<Int?>, focused: MutableState<Int?>) {
        lastFocused.value = null
        focused.value = null
    }

    @JvmStatic
    fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
        flag.value = value
    }

    /** Drops both pending focus flags of the home rows (the key handler's focus state and request). */
    @JvmStatic
    fun cancelPendingLoad(first: MutableState<Boolean>, second: MutableState<Boolean>) {
        first.value = false
        second.value = false
    }

    /** Drops both focus flags of the row being left (its row and item flags). */
    @JvmStatic
    fun clearPendingLoad(first: MutableState<Boolean>, second: MutableState<Boolean>) {
        first.value = false
        second.value = false
    }

    /**
     * The hero of a tab (the hero slot's item, GridItemContent): backdrop, logo or title, the
     * facts line and overview, and a "More info" button that opens the title.
     */
    @Composable
    @JvmStatic
    fun heroSection(item: HomeMetaItem, hasPrevious: Boolean, hasNext: Boolean, showLabel: Boolean) {
        val actions = LocalHomeGridActions.current
        val color = Color.Black
        // The backdrop's two slots (FieldState): a new hero's backdrop takes the other slot and comes in over the
        // old one (AlphaAnimateCoroutine, CarouselItemGraphicsLayer), which hides once the new one has loaded.
        val backdrop = item.backdropUrl ?: item.posterUrl ?: ""
        val slots = remember { FieldState(backdrop) }
        if (slots.current != backdrop) {
            slots.cursor = 1 - slots.cursor
            slots.values[slots.cursor] = backdrop
            slots.current = backdrop
            slots.pending = true
        }
        LaunchedEffect(backdrop) { AlphaAnimateCoroutine(backdrop, slots)() }
        val slideFrom = remember { mutableFloatStateOf(1f) }
        val slideOffset = with(LocalDensity.current) { 48.dp.toPx() }
        Box(
            Modifier
                .fillMaxWidth()
                .height(360.dp)
        ) {
            Box(Modifier.fillMaxSize()) {
                for (slot in 0..1) {
                    val url = slots.values[slot] ?: continue
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        onSuccess = { slots.states[slot].value = url },
                        modifier = Modifier
                            .fillMaxSize()
                            .zIndex(if (slot == slots.cursor) 1f else 0f)
                            .graphicsLayer(CarouselItemGraphicsLayer(slots, slot == slots.cursor, slideFrom, slideOffset)),
                    )
                }
            }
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
                TopBarButton("More info", true, Modifier.focusRequester(actions.heroFocus)) { actions.onOpenHero(item) }
            }
        }
    }


    /** One section row of the TV home, drawn by TvGridRowContent. */
    @Composable
    @JvmStatic
    fun tvGridRow(
        section: HomeSection,
        index: Int,
        gridIndex: MutableIntState,
        focusIndex: MutableIntState,
        rowIndex: MutableIntState,
        selectedSection: MutableState<HomeMetaItem?>,
        focusedState: State<*>,
        isSelected: Boolean,
        resultCount: Int,
        callbacks: KeyedCache,
        lazyState: PaddingValues,
        loadingState: State<*>,
        errorState: State<*>,
        emptyState: State<*>,
        showRating: Boolean,
        query: Any?,
        compactMode: Boolean,
        showProgress: Boolean,
        actions: PosterSizes,
    ) {
        TvGridRowContent(section, index, isSelected, gridIndex.intValue == -2 && rowIndex.intValue == LocalHomeGridActions.current.leadingCount + index)
    }

}


/**
 * One catalog row of the TV home (GridItemRenderer): its title, a "View more" button when the row
 * has a list to browse, and its posters, the first commit's LazyRow content (HomeSectionRow2: one
 * keyed HomeSectionRow cell per item, with the row's edge keys and focus requesters). A poster that
 * takes the focus asks for the rows around this one. The continue watching row (isSelected)
 * resumes instead of opening details and has no "View more"; as on the home's key handler
 * (HomeKeyHandler), the centre key's first auto-repeat there is a hold, and the press's release
 * then hides the title in place of opening it. The watchlist row says so when it is empty.
 */
@Composable
private fun TvGridRowContent(section: HomeSection, rowIndex: Int, isSelected: Boolean, restored: Boolean) {
    val actions = LocalHomeGridActions.current
    val emptyText = if (section.id == "watchlist") "Your watchlist is empty." else "Loading\u2026"
    val onViewMore: (() -> Unit)? = if (isSelected || section.items.isEmpty() || section.id == "watchlist") null else {
        { actions.onViewMore(section) }
    }
    val held = remember { mutableStateOf(false) }
    val onClick: (Any?) -> Any? = { item ->
        item as HomeMetaItem
        // Only titles with a TMDB id can be held (HomeKeyHandler's rule).
        if (held.value && item.tmdbId > 0) actions.onHold(section, item) else actions.onOpenItem(section, item)
        held.value = false
    }
    val rowContent = HomeSectionRow2(section, { actions.onFocusRow(rowIndex) }, rowIndex, actions.firstFocus, actions.upFocus, onClick, 8f)
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.padding(start = 48.dp, end = 48.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(section.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.width(16.dp))
            if (onViewMore != null) TopBarButton("View more", false, onClick = onViewMore)
        }
        if (section.items.isEmpty()) {
            StatusText(emptyText)
        } else {
            LazyRow(
                modifier = Modifier.then(if (restored) Modifier.focusRequester(actions.restoreFocus) else Modifier).onPreviewKeyEvent { event ->
                    val key = event.nativeKeyEvent
                    val isCenterKey = key.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER || key.keyCode == AndroidKeyEvent.KEYCODE_ENTER ||
                        key.keyCode == AndroidKeyEvent.KEYCODE_NUMPAD_ENTER
                    when {
                        rowIndex == 0 && key.keyCode == AndroidKeyEvent.KEYCODE_DPAD_UP && event.type == KeyEventType.KeyDown -> actions.onUpFromFirstRow()
                        !isSelected || !isCenterKey || event.type != KeyEventType.KeyDown -> false
                        key.repeatCount == 0 -> { held.value = false; false }
                        key.repeatCount == 1 -> { held.value = true; true }
                        else -> true
                    }
                },
                contentPadding = PaddingValues(horizontal = 48.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) { rowContent(this) }
        }
    }
}

/**
 * The collections of the collection index (the home's collection categories item, TVCollectionCategoryRow): each a
 * chip around the first commit's label (NavHostItemLambda), white with dark text when focused, that opens its hub.
 */
@Composable
fun CollectionsRow(collections: List<HomeCollectionCategory>, state: LazyListState) {
    val actions = LocalHomeGridActions.current
    Column(Modifier.fillMaxWidth()) {
        Text(
            "Collections",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(start = 48.dp, bottom = 8.dp),
        )
        LazyRow(
            modifier = Modifier.focusRequester(actions.collectionsFocus),
            state = state,
            contentPadding = PaddingValues(horizontal = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(collections.size, key = { collections[it].id }) { index ->
                val category = collections[index]
                var focused by remember { mutableStateOf(false) }
                val style = TextStyle(color = if (focused) Color.Black else Color.White.copy(alpha = 0.6f), fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Box(
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(if (focused) Color.White else Color.Transparent)
                        .onFocusChanged { focused = it.isFocused }
                        .clickable { actions.onOpenCollection(category.name, category.listKey) }
                ) {
                    NavHostItemLambda(collections, style, Modifier.padding(horizontal = 16.dp, vertical = 8.dp), 5).invoke(this, index, currentComposer, 0)
                }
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
