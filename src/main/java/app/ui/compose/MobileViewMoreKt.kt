/*
 * Renders a full-screen "view more" page for one catalog section. mobileViewMoreScreen resolves a
 * ListSource, a display title and seed items, then gets a CatalogBrowseViewModel stored under a
 * key built from the navigation inputs. It shows a header from rowWithBack and a body chosen from
 * the view model state: loading, error, empty hint or a poster grid. mobileViewMorePoster draws
 * one clickable poster clipped by posterSpacing. All three composables pack per-parameter change
 * flags into `changed`/`dirty`, skip their body when every parameter is unchanged, and re-register
 * themselves through endRestartGroup so they can recompose on their own. The remembered values in
 * the screen (source, title, items, factory, effect, grid content) each live in their own replace
 * group and are rebuilt only when their inputs change.
 */
@file:JvmName("MobileViewMoreKt")

package app.ui.compose

import app.animation.k2_2
import androidx.compose.runtime.ComposablesKt_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.screens.CatalogBrowseUiState
import com.ralvonia.tv.MultiTabHomeUiState
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.ui2.SwitchingLambda
import app.theme.AppFonts
import app.home.SectionRequest
import app.screens.createListSource
import app.screens.CatalogBrowseViewModelFactory
import app.screens.GitHubRawSource
import app.screens.TmdbMovieSource
import app.screens.TmdbTvSource
import app.screens.TraktSource
import app.screens.homeTab
import app.screens.ListSource
import app.screens.NavigationState
import app.screens.SearchRecommendationEntry
import app.screens.SourceListRepository
import app.screens.ViewMoreItemsCache
import coil.compose.AsyncImage
import com.ralvonia.tv.HomeUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.CatalogBrowseViewModel
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.text.style.TextOverflow

/**
 * Draws one poster at the fixed size from posterDp, with the press handling from MobilePosterPress
 * attached around and inside a 4dp rounded clip. Parameter flags are three bits each: posterDp in
 * bits 1-3, item in 4-6 and onClick in 7-9. Bit 0 forces the body to run.
 */
fun mobileViewMorePoster(posterDp: CatalogPosterDp, item: HomeMetaItem, onClick: () -> Unit, composer: Composer, changed: Int) {
    val composer1 = composer.startRestartGroup(-204070315)
    // When the caller left a parameter's slot at 0, the composer is asked whether the value
    // changed. The slot then gets the "changed" flag (4, 32, 256) or the "unchanged" flag (2, 16,
    // 128). A caller that already set the slot passes its own answer through.
    var dirty = if ((changed and 6) == 0) (if (composer1.changed(posterDp)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) dirty = dirty or (if (composer1.changedInstance(item)) 32 else 16)
    if ((changed and 384) == 0) dirty = dirty or (if (composer1.changedInstance(onClick)) 256 else 128)
    // 147 masks bit 0 plus the three "unchanged" flags, and 146 is those three flags with bit 0
    // clear. The body is skipped only when all three parameters are unchanged and recomposition
    // was not forced. Example: dirty = 2|16|256 (onClick changed) gives 2|16 = 18 after the mask,
    // so the body runs.
    if ((dirty and 147) == 146 && composer1.skipping) composer1.skipToGroupEnd()
    else {
        if (isTraceInProgress()) traceEventStart(-204070315, dirty, -1, "com.ralvonia.mobile.MobileViewMorePoster (MobileViewMore.kt:320)")
        // onClick's flags sit in bits 7-9. Shifting right by 3 and masking with 112 moves them to
        // bits 4-6, which is the slot pressable's second argument (onClick) reads. item.id is
        // passed in the fourth position.
        val press = MobilePosterPress.pressable(false, onClick, null, item.id, composer1, (dirty shr 3) and 112, 5)
        // Modifier order matters: press.second comes before the clip to posterSpacing (it acts on
        // the clipped poster as a whole) and press.third after it (inside the clip), both after
        // the fixed width and height.
        val posterModifier = Modifier.width(posterDp.width.dp).height(posterDp.height.dp).then(press.second).clip(posterSpacing).then(press.third)
        (@Composable {
            // Crop fills the whole width×height box, so posters with other aspect ratios are cut
            // rather than letterboxed.
            AsyncImage(model = item.posterUrl, contentDescription = item.title, modifier = posterModifier, contentScale = ContentScale.Crop)
        } as (Composer, Int) -> Unit)(composer1, 1572864)
        if (isTraceInProgress()) traceEventEnd()
    }
    // endRestartGroup returns null when nothing in the body read observable state. In that case no
    // recompose callback is registered.
    val scope = composer1.endRestartGroup()
    // The re-entry passes changed or 1, setting bit 0. The check at the top then can never match
    // 146, so a scope-driven recomposition always runs the body.
    if (scope != null) scope.updateScope { composer2, _ -> mobileViewMorePoster(posterDp, item, onClick, composer2, changed or 1) }
}

/**
 * Composes the whole page. The steps run in a fixed order because each one feeds the next: source,
 * then home state, then title, then seed items, then factory and key, then the view model. After
 * that come the grid state, the paging effect, back handling and the layout. Ten parameters take
 * three bits each (bits 1-30).
 */
fun mobileViewMoreScreen(navigation: NavigationState, sectionId: String, title: String, model: HomeViewModel, contentId: String, numericId: Int, contentType: String, isKids: Boolean, onBack: () -> Unit, onOpenVideo: (HomeMetaItem) -> Unit, composer: Composer, changed: Int) {
    val composer1 = composer.startRestartGroup(-1066746924)
    var dirty = if ((changed and 6) == 0) (if (composer1.changed(navigation)) 4 else 2) or changed else changed
    if ((changed and 48) == 0) dirty = dirty or (if (composer1.changed(sectionId)) 32 else 16)
    if ((changed and 384) == 0) dirty = dirty or (if (composer1.changed(title)) 256 else 128)
    if ((changed and 3072) == 0) dirty = dirty or (if (composer1.changedInstance(model)) 2048 else 1024)
    if ((changed and 24576) == 0) dirty = dirty or (if (composer1.changed(contentId)) 16384 else 8192)
    if ((changed and 196608) == 0) dirty = dirty or (if (composer1.changed(numericId)) 131072 else 65536)
    if ((changed and 1572864) == 0) dirty = dirty or (if (composer1.changed(contentType)) 1048576 else 524288)
    if ((changed and 12582912) == 0) dirty = dirty or (if (composer1.changed(isKids)) 8388608 else 4194304)
    if ((changed and 100663296) == 0) dirty = dirty or (if (composer1.changedInstance(onBack)) 67108864 else 33554432)
    if ((changed and 805306368) == 0) dirty = dirty or (if (composer1.changedInstance(onOpenVideo)) 536870912 else 268435456)
    // 306783378 is the sum of all ten "unchanged" flags (2+16+128+…+268435456). The body is
    // skipped only if every parameter is unchanged and bit 0 is clear.
    if ((dirty and 306783379) == 306783378 && composer1.skipping) composer1.skipToGroupEnd()
    else {
        if (isTraceInProgress()) traceEventStart(-1066746924, dirty, -1, "com.ralvonia.mobile.MobileViewMoreScreen (MobileViewMore.kt:82)")
        composer1.startReplaceGroup(-1201111010)
        // These masked slots are reused below: a value of 4 means navigation changed and 32 means
        // sectionId changed.
        val navigationBits = dirty and 14
        val sectionIdBits = dirty and 112
        // composer1.changed(model) also stores model in this group's slot table. It must be called
        // on every composition, in the same order, for the remembered value after it to line up.
        val modelChanged = (navigationBits == 4) or (sectionIdBits == 32) or composer1.changed(model)
        val isKidsBits = dirty and 29360128
        // The source is rebuilt when navigation, sectionId, model, contentId, numericId,
        // contentType or isKids changed. Example: only numericId changed gives (dirty and 458752)
        // == 131072, so a new source is created.
        val sourceChanged = ((dirty and 57344) == 16384) or modelChanged or ((dirty and 458752) == 131072) or ((dirty and 3670016) == 1048576) or (isKidsBits == 8388608)
        var rememberedSource = composer1.rememberedValue()
        if (sourceChanged || rememberedSource == Composer.Empty) {
            // The empty string is passed in a fixed position. The same empty string is later used
            // as the third argument of ViewMoreItemsCache.keyFor.
            rememberedSource = createListSource(model, navigation, sectionId, contentId, numericId, isKids, "", contentType)
            composer1.updateRememberedValue(rememberedSource)
        }
        val source = rememberedSource as ListSource
        composer1.endReplaceGroup()
        // Both flows are collected on every composition, even though only one of them is used for
        // a given tab.
        val state = (@Composable { model.uiState.collectAsState() } as (Composer, Int) -> State<MultiTabHomeUiState>)(composer1, 0)
        val kidsState = (@Composable { model.kidsHomeState.collectAsState() } as (Composer, Int) -> State<HomeUiState>)(composer1, 0)
        // A null homeTab means there is no home section to borrow items from. The Main tab reads
        // the kids home state when isKids is set. Movies and Tv always read the regular multi-tab
        // state.
        val homeState: HomeUiState? = when (navigation.homeTab) {
            null -> null
            SectionRequest.Main -> if (isKids) kidsState.value else state.value.main
            SectionRequest.Movies -> state.value.movies
            SectionRequest.Tv -> state.value.tvShows
        }
        composer1.startReplaceGroup(-1201082378)
        // The title is recomputed when title, navigation, sectionId, model, source or isKids
        // changed. The source is included because a rebuilt source can come with a different
        // cached entry.
        val titleChanged = ((dirty and 896) == 256) or (navigationBits == 4) or (sectionIdBits == 32) or composer1.changed(model) or composer1.changed(source) or (isKidsBits == 8388608)
        var rememberedTitle = composer1.rememberedValue()
        if (titleChanged || rememberedTitle == Composer.Empty) {
            // isBlank treats whitespace-only titles as missing. Example: title "  " with no
            // catalog entry and no cached source falls back to the section id itself.
            rememberedTitle = if (title.isBlank()) {
                // Blank title: use the catalog entry, then the saved list, then the section id itself
                val tab = navigation.homeTab
                val entry = if (tab != null) model.findCatalogEntry(tab, sectionId, isKids) else null
                // cachedSources is read as a plain map keyed by section id. Its value is cast to
                // SearchRecommendationEntry and only its title is used.
                entry?.title ?: (SourceListRepository.cachedSources as Map<*, *>)[sectionId]?.let { (it as SearchRecommendationEntry).title } ?: sectionId
            } else {
                title
            }
            composer1.updateRememberedValue(rememberedTitle)
        }
        val screenTitle = rememberedTitle as String
        composer1.endReplaceGroup()
        composer1.startReplaceGroup(-1201061277)
        // The seed items depend on navigation, sectionId, source and homeState. A new home state
        // emission therefore replaces the seed list.
        val itemsChanged = (navigationBits == 4) or (sectionIdBits == 32) or composer1.changed(source) or composer1.changed(homeState)
        var rememberedItems = composer1.rememberedValue()
        if (itemsChanged || rememberedItems == Composer.Empty) {
            // Only the four home source types (Trakt list, TMDB movie and tv discover, GitHub raw
            // list) are seeded. Any other source starts with an empty list.
            val usesSectionItems = source is TraktSource || source is TmdbMovieSource || source is TmdbTvSource || source is GitHubRawSource
            // Starts from an empty list, so a source type outside the four listed ones, or one
            // with no cached or home data, gives the view model nothing to start with.
            rememberedItems = emptyList<HomeMetaItem>()
            if (usesSectionItems) {
                // Seed with cached items for this section, else with the matching home section
                val cacheKey = ViewMoreItemsCache.keyFor(navigation, sectionId, "")
                val cache = ViewMoreItemsCache.cache
                // The lookup is done while holding the cache map's own monitor. Only the read is
                // inside the lock; the returned list is used outside it.
                val cached = synchronized(cache) { cache[cacheKey] }
                // A cached list wins over the home section. The home section is only consulted
                // when the cache has no entry for this key.
                if (cached != null) {
                    rememberedItems = cached
                } else if (homeState != null) {
                    // Takes the first section whose id equals sectionId. If no section matches,
                    // the list stays empty.
                    val items = homeState.sections.firstOrNull { it.id == sectionId }?.items
                    if (items != null) rememberedItems = items
                }
            }
            composer1.updateRememberedValue(rememberedItems)
        }
        val list = rememberedItems as List<HomeMetaItem>
        composer1.endReplaceGroup()
        composer1.startReplaceGroup(-1201047109)
        // A new factory is built when screenTitle, source, list or isKids changed. viewModel()
        // only uses a factory when no model exists yet under the key, so an existing model keeps
        // the values it was created with.
        val factoryChanged = composer1.changed(screenTitle) or composer1.changed(source) or composer1.changed(list) or (isKidsBits == 8388608)
        var rememberedFactory = composer1.rememberedValue()
        if (factoryChanged || rememberedFactory == Composer.Empty) {
            rememberedFactory = CatalogBrowseViewModelFactory(screenTitle, source, list, isKids)
            composer1.updateRememberedValue(rememberedFactory)
        }
        val factory = rememberedFactory as CatalogBrowseViewModelFactory
        composer1.endReplaceGroup()
        // View model key; person and related screens also depend on the content they were opened from
        val key = if (navigation != NavigationState.PERSON && navigation != NavigationState.RELATED) "${navigation.name}-${sectionId}-${if (isKids) "kids" else "main"}"
            else {
                // PERSON and RELATED add contentId and contentType, so lists opened from different
                // titles get separate view models. numericId is never part of either key.
                var contentKey = navigation.name + "-" + sectionId + "-" + contentId + "-" + contentType
                // The kids suffix is appended only in kids mode. Non-kids person/related keys get
                // no suffix at all, unlike the "-main" used above.
                if (isKids) contentKey += "-kids"
                contentKey
            }
        // Without an owner there is nowhere to store the view model, so composition fails with
        // this exception instead of continuing.
        val owner = (@Composable { LocalViewModelStoreOwner.current } as (Composer, Int) -> ViewModelStoreOwner?)(composer1, 6)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Owners with a default factory supply their creation extras. Other owners get the empty
        // extras.
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        val browseModel: CatalogBrowseViewModel = (@Composable { viewModel(CatalogBrowseViewModel::class, owner, key, factory, extras) } as (Composer, Int) -> CatalogBrowseViewModel)(composer1, 0)
        val browseState = (@Composable { browseModel.uiState.collectAsState() } as (Composer, Int) -> State<CatalogBrowseUiState>)(composer1, 0)
        val posterDp = (@Composable { mobilePosterDp() } as (Composer, Int) -> CatalogPosterDp)(composer1, 0)
        // Wide layouts show 5 poster columns and all others 3. The value is read again on every
        // composition, so a width change switches the column count.
        val columns = if ((@Composable { isWideLayout() } as (Composer, Int) -> Boolean)(composer1, 0)) 5 else 3
        // An empty input array means the saved grid state is never reset by an input change. It is
        // only created fresh when nothing was saved.
        val saveableInputs = arrayOfNulls<Any>(0)
        val saver = LazyGridState.Saver
        composer1.startReplaceGroup(-1201014554)
        var rememberedInit = composer1.rememberedValue()
        val companion = Composer.Companion
        if (rememberedInit == companion.Empty) {
            // The initializer starts at the first item with zero offset. It is remembered once so
            // rememberSaveable always receives the same lambda.
            rememberedInit = { LazyGridState(0, 0) }
            composer1.updateRememberedValue(rememberedInit)
        }
        // The effect restarts whenever the grid state, the source, the loaded item count or the
        // loadingMore flag changes. Every new page of items, or loading toggling, therefore
        // relaunches the block.
        val effectKeys = arrayOfNulls<Any>(4)
        val init = rememberedInit as () -> LazyGridState
        composer1.endReplaceGroup()
        val gridState: LazyGridState = (@Composable { rememberSaveable(*saveableInputs, saver = saver, init = init) } as (Composer, Int) -> LazyGridState)(composer1, 384)
        effectKeys[0] = gridState
        effectKeys[1] = source
        effectKeys[2] = browseState.value.items.size
        effectKeys[3] = browseState.value.loadingMore
        composer1.startReplaceGroup(-1201010578)
        // The block itself is rebuilt only for a new source, grid state or view model. Count and
        // loading changes relaunch the same remembered block.
        val effectChanged = composer1.changed(source) or composer1.changed(gridState) or composer1.changedInstance(browseModel)
        var rememberedEffect = composer1.rememberedValue()
        if (effectChanged || rememberedEffect == companion.Empty) {
            // SuspendAction receives the source, the grid state and the view model. The trailing
            // null is passed in a fixed position.
            rememberedEffect = SuspendAction(source, gridState, browseModel, null)
            composer1.updateRememberedValue(rememberedEffect)
        }
        val effect = rememberedEffect as suspend CoroutineScope.() -> Unit
        composer1.endReplaceGroup()
        (@Composable { LaunchedEffect(*effectKeys, block = effect) } as (Composer, Int) -> Unit)(composer1, 0)
        // onBack's flags live in bits 25-27. Shifting right by 21 and masking with 112 moves them
        // to bits 4-6. That is where BackHandler's second parameter and rowWithBack's onBack slot
        // are read. Bits 1-3 stay 0, so each callee checks its first parameter itself.
        val backFlags = (dirty shr 21) and 112
        (@Composable { BackHandler(onBack = onBack) } as (Composer, Int) -> Unit)(composer1, backFlags)
        val modifier = Modifier
        val fillMaxSize = Modifier.fillMaxSize()
        // The outer node fills the screen on black. The header row and then the weighted body box
        // are emitted as its children.
        val columnModifier = fillMaxSize.background(Color.Black, RectangleShape)
        val columnPolicy = B.D_2.a(Arrangement.Top, Alignment.Start, composer1, 0)
        val hashCode = composer1.compositeKeyHashCode.hashCode()
        val localMap = composer1.currentCompositionLocalMap
        // The modifier is materialized against this composer before the node exists, so the
        // materialized value is ready to be stored on it below.
        val materialized = i0.a_2.c(composer1, columnModifier)
        val nodeFactory = I0.g_2.b
        // Emitting a node without an applier is an invalid state, so invalidApplier is called here
        // before any node work.
        if (composer1.applier == null) ComposablesKt_2.invalidApplier()
        composer1.startReusableNode()
        // On the first composition a new node is created with nodeFactory. On later compositions
        // the existing node at this position is reused and only its properties are updated.
        if (composer1.inserting) composer1.createNode(nodeFactory)
        else composer1.useNode()
        val columnNode = Updater_2.constructor_impl(composer1)
        val setMeasurePolicy = I0.g_2.f
        // The measure policy, composition local map, key hash, reconcile step and modifier are
        // applied to the node in this order. The same sequence is repeated for every node below.
        Updater_2.set_impl_2(columnNode, columnPolicy, setMeasurePolicy)
        val setLocalMap = I0.g_2.e
        Updater_2.set_impl_2(columnNode, localMap, setLocalMap)
        val setHash = I0.g_2.g
        Updater_2.init_impl_2(columnNode, hashCode, setHash)
        val reconcile = I0.g_2.h
        Updater_2.reconcile_impl(columnNode, reconcile)
        val setModifier = I0.g_2.d
        Updater_2.set_impl_2(columnNode, materialized, setModifier)
        // The header is emitted as the first child of the outer node. It shows the view model's
        // title rather than screenTitle, and receives the shifted back flags.
        rowWithBack(onBack, browseState.value.title, composer1, backFlags)
        if (!(1.0f > 0.0f)) throw IllegalArgumentException("invalid weight; must be greater than zero")
        // The weighted box takes the height left under the header and the full width.
        val weighted = (B.x0_2(1.0f, true)).fillMaxWidth(1.0f)
        val boxPolicy = B.t_2.d(Alignment.TopStart, false)
        val boxHashCode = composer1.compositeKeyHashCode.hashCode()
        val boxLocalMap = composer1.currentCompositionLocalMap
        val boxMaterialized = i0.a_2.c(composer1, weighted)
        if (composer1.applier == null) ComposablesKt_2.invalidApplier()
        composer1.startReusableNode()
        // nodeFactory, setMeasurePolicy and the other setters from the outer node are reused for
        // this child node.
        if (composer1.inserting) composer1.createNode(nodeFactory)
        else composer1.useNode()
        val boxNode = Updater_2.constructor_impl(composer1)
        Updater_2.set_impl_2(boxNode, boxPolicy, setMeasurePolicy)
        Updater_2.set_impl_2(boxNode, boxLocalMap, setLocalMap)
        Updater_2.init_impl_2(boxNode, boxHashCode, setHash)
        Updater_2.reconcile_impl(boxNode, reconcile)
        Updater_2.set_impl_2(boxNode, boxMaterialized, setModifier)
        // Exactly one of four bodies is shown, each in its own replace group so a switch replaces
        // the previous content. Any loaded items always show the grid, even while loading or after
        // an error.
        if (browseState.value.loading && browseState.value.items.isEmpty()) {
            composer1.startReplaceGroup(-222817252)
            val centerPolicy = B.t_2.d(Alignment.Center, false)
            val centerHashCode = composer1.compositeKeyHashCode.hashCode()
            val centerLocalMap = composer1.currentCompositionLocalMap
            // The centered box fills the weighted box, so its child is centered in the space below
            // the header.
            val centerMaterialized = i0.a_2.c(composer1, fillMaxSize)
            if (composer1.applier == null) ComposablesKt_2.invalidApplier()
            composer1.startReusableNode()
            if (composer1.inserting) composer1.createNode(nodeFactory)
            else composer1.useNode()
            val centerNode = Updater_2.constructor_impl(composer1)
            Updater_2.set_impl_2(centerNode, centerPolicy, setMeasurePolicy)
            Updater_2.set_impl_2(centerNode, centerLocalMap, setLocalMap)
            Updater_2.init_impl_2(centerNode, centerHashCode, setHash)
            Updater_2.reconcile_impl(centerNode, reconcile)
            Updater_2.set_impl_2(centerNode, centerMaterialized, setModifier)
            // Only the first load with no items shows this centered white element. Later page
            // loads show the grid instead.
            app.animation.U0_2.a(null, Color.White.value.toLong(), 0.0f, 0L, 0, 0.0f, composer1, 48, 61)
            composer1.endNode()
            composer1.endReplaceGroup()
        } else if (browseState.value.error != null && browseState.value.items.isEmpty()) {
            composer1.startReplaceGroup(-222809177)
            val centerPolicy = B.t_2.d(Alignment.Center, false)
            val centerHashCode = composer1.compositeKeyHashCode.hashCode()
            val centerLocalMap = composer1.currentCompositionLocalMap
            val centerMaterialized = i0.a_2.c(composer1, fillMaxSize)
            if (composer1.applier == null) ComposablesKt_2.invalidApplier()
            composer1.startReusableNode()
            if (composer1.inserting) composer1.createNode(nodeFactory)
            else composer1.useNode()
            val centerNode = Updater_2.constructor_impl(composer1)
            Updater_2.set_impl_2(centerNode, centerPolicy, setMeasurePolicy)
            Updater_2.set_impl_2(centerNode, centerLocalMap, setLocalMap)
            Updater_2.init_impl_2(centerNode, centerHashCode, setHash)
            Updater_2.reconcile_impl(centerNode, reconcile)
            Updater_2.set_impl_2(centerNode, centerMaterialized, setModifier)
            // error was checked non-null above; the empty fallback only satisfies the String
            // parameter.
            val text = browseState.value.error ?: ""
            val errorColor = Color(4294945433L)
            if (isTraceInProgress()) traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
            val materialTypography: Typography = (@Composable { MaterialTheme.typography } as (Composer, Int) -> Typography)(composer1, 0)
            if (isTraceInProgress()) traceEventEnd()
            val k1 = materialTypography.bodyMedium
            // The error text gets 24dp padding on every side and the bodyMedium style.
            k2_2.d(text, modifier.padding(24.dp), errorColor, TextUnit.Unspecified, null, null, TextUnit.Unspecified, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, k1, composer1, 432, 0, 131064)
            composer1.endNode()
            composer1.endReplaceGroup()
        } else if (browseState.value.items.isEmpty()) {
            composer1.startReplaceGroup(1683302986)
            val hintColor = Color.White.copy(alpha = 0.5f)
            if (isTraceInProgress()) traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
            val materialTypography2: Typography = (@Composable { MaterialTheme.typography } as (Composer, Int) -> Typography)(composer1, 0)
            if (isTraceInProgress()) traceEventEnd()
            val j1 = materialTypography2.bodyLarge
            // The hint is white at 50% alpha, full width with 24dp padding, using bodyLarge.
            k2_2.d("Nothing here yet", modifier.fillMaxWidth(1.0f).padding(24.dp), hintColor, TextUnit.Unspecified, null, null, TextUnit.Unspecified, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, j1, composer1, 438, 0, 131064)
            composer1.endReplaceGroup()
        } else {
            composer1.startReplaceGroup(1683781006)
            // The column count is fixed at 3 or 5 from the layout check above.
            val gridCells = GridCells.Fixed(columns)
            val sidePadding = 16f
            // Side padding is 16dp and bottom padding 24dp. There is no top padding, so the first
            // row starts right under the header.
            val padding = PaddingValues(start = sidePadding.dp, end = sidePadding.dp, bottom = 24.dp)
            val spacing = 8f
            val horizontalSpacing = B.l.h(spacing)
            val verticalSpacing = B.l.h(spacing)
            composer1.startReplaceGroup(-222760083)
            // The grid content is rebuilt when browseState, posterDp or onOpenVideo changed.
            // onOpenVideo's flags sit in bits 28-30, and 536870912 is its "changed" flag.
            val contentChanged = composer1.changed(browseState) or composer1.changed(posterDp) or ((dirty and 1879048192) == 536870912)
            var rememberedContent = composer1.rememberedValue()
            if (contentChanged || rememberedContent == companion.Empty) {
                // The content lambda holds the State object, not a snapshot of it, so it reads the
                // current items each time the grid asks for content.
                rememberedContent = SwitchingLambda(browseState, posterDp, onOpenVideo, 7)
                composer1.updateRememberedValue(rememberedContent)
            }
            val content = rememberedContent as SwitchingLambda
            composer1.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            val gridContent = content as LazyGridScope.() -> Unit
            (@Composable {
                // The grid is given the remembered gridState, so its scroll position is the same
                // one the effect above observes and the saved state restores.
                LazyVerticalGrid(
                    columns = gridCells, modifier = fillMaxSize, state = gridState, contentPadding = padding,
                    verticalArrangement = verticalSpacing, horizontalArrangement = horizontalSpacing, content = gridContent,
                )
            } as (Composer, Int) -> Unit)(composer1, 0)
            composer1.endReplaceGroup()
        }
        // Two endNode calls close the body box and the outer node, matching the two node starts
        // earlier in this method.
        composer1.endNode()
        composer1.endNode()
        if (isTraceInProgress()) traceEventEnd()
    }
    // The same re-entry pattern as the poster: bit 0 forces the body on the recomposition driven
    // by this scope.
    val scope = composer1.endRestartGroup()
    if (scope != null) scope.updateScope { composer2, _ -> mobileViewMoreScreen(navigation, sectionId, title, model, contentId, numericId, contentType, isKids, onBack, onOpenVideo, composer2, changed or 1) }
}

/**
 * Draws the header: a full-width row below the status bar with a 48dp back button and the title.
 * title's flags are read from bits 1-3 and onBack's from bits 4-6, the reverse of the parameter
 * order. Callers must shift their flags to match that layout.
 */
fun rowWithBack(onBack: () -> Unit, title: String, composer: Composer, changed: Int) {
    val composer1 = composer.startRestartGroup(-1994485839)
    var dirty = if ((changed and 6) == 0) changed or (if (composer1.changed(title)) 4 else 2) else changed
    dirty = if ((changed and 48) == 0) dirty or (if (composer1.changedInstance(onBack)) 32 else 16) else dirty
    // 19 masks bit 0 and both "unchanged" flags (2 and 16). 18 means both parameters are unchanged
    // and recomposition was not forced.
    if ((dirty and 19) == 18 && composer1.skipping) composer1.skipToGroupEnd()
    else {
        if (isTraceInProgress()) traceEventStart(-1994485839, dirty, -1, "com.ralvonia.mobile.RowWithBack (MobileViewMore.kt:278)")
        val modifier = Modifier
        val s = modifier.fillMaxWidth(1.0f)
        if (isTraceInProgress()) traceEventStart(-675090670, 6, -1, "androidx.compose.foundation.layout.<get-statusBars> (WindowInsets.android.kt:180)")
        val insets = (@Composable { WindowInsets.statusBars } as (Composer, Int) -> WindowInsets)(composer1, 6)
        if (isTraceInProgress()) traceEventEnd()
        // Padding by the status bar insets keeps the row clear of the system bar before the 4dp
        // padding is added.
        val s1 = s.windowInsetsPadding(insets)
        val rowPadding = 4f
        val s3 = s1.padding(horizontal = rowPadding.dp, vertical = rowPadding.dp)
        val n = Alignment.CenterVertically
        // Children are placed from the start and centered vertically, so the button and the title
        // share one center line.
        val rowPolicy = B.O0_2.a(Arrangement.Start, n, composer1, 48)
        val hashCode = composer1.compositeKeyHashCode.hashCode()
        val localMap = composer1.currentCompositionLocalMap
        val materialized = i0.a_2.c(composer1, s3)
        val nodeFactory = I0.g_2.b
        if (composer1.applier == null) ComposablesKt_2.invalidApplier()
        composer1.startReusableNode()
        if (composer1.inserting) composer1.createNode(nodeFactory)
        else composer1.useNode()
        val rowNode = Updater_2.constructor_impl(composer1)
        val setMeasurePolicy = I0.g_2.f
        Updater_2.set_impl_2(rowNode, rowPolicy, setMeasurePolicy)
        val setLocalMap = I0.g_2.e
        Updater_2.set_impl_2(rowNode, localMap, setLocalMap)
        val setHash = I0.g_2.g
        Updater_2.init_impl_2(rowNode, hashCode, setHash)
        val reconcile = I0.g_2.h
        Updater_2.reconcile_impl(rowNode, reconcile)
        val setModifier = I0.g_2.d
        Updater_2.set_impl_2(rowNode, materialized, setModifier)
        // The clickable area covers the full 48dp box while the icon inside stays 24dp, which
        // gives the icon a larger touch target.
        val s5 = MobilePosterPress.clickableArea(modifier.size(48.dp), onBack)
        val boxPolicy = B.t_2.d(Alignment.Center, false)
        val boxHashCode = composer1.compositeKeyHashCode.hashCode()
        val boxLocalMap = composer1.currentCompositionLocalMap
        val boxMaterialized = i0.a_2.c(composer1, s5)
        if (composer1.applier == null) ComposablesKt_2.invalidApplier()
        composer1.startReusableNode()
        if (composer1.inserting) composer1.createNode(nodeFactory)
        else composer1.useNode()
        val boxNode = Updater_2.constructor_impl(composer1)
        Updater_2.set_impl_2(boxNode, boxPolicy, setMeasurePolicy)
        Updater_2.set_impl_2(boxNode, boxLocalMap, setLocalMap)
        Updater_2.init_impl_2(boxNode, boxHashCode, setHash)
        Updater_2.reconcile_impl(boxNode, reconcile)
        Updater_2.set_impl_2(boxNode, boxMaterialized, setModifier)
        val icon = Icons.AutoMirrored.Filled.ArrowBack
        val white = Color.White
        // The icon keeps "Back" as its content description, so accessibility services announce it.
        app.animation.n0_2.b(icon, "Back", modifier.size(24.dp), white, composer1, 3504, 0)
        // This endNode closes the button box. The title below becomes the row's second child.
        composer1.endNode()
        if (isTraceInProgress()) traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
        val materialTypography: Typography = (@Composable { MaterialTheme.typography } as (Composer, Int) -> Typography)(composer1, 0)
        if (isTraceInProgress()) traceEventEnd()
        val h2 = materialTypography.titleMedium
        val fontFamily = AppFonts.fontFamily
        // The title style starts from titleMedium and passes FontWeight.Bold and
        // AppFonts.fontFamily as overrides.
        val style = T0.O_2.a(h2, 0L, 0L, FontWeight.Bold, null, fontFamily, 0L, null, null, 0L, null, null, 16777179)
        // (dirty and 14) forwards title's own change flags to the text call, so an unchanged title
        // can let that call skip. The 16dp end padding keeps long titles off the screen edge.
        k2_2.d(title, modifier.padding(end = 16.dp), white, TextUnit.Unspecified, null, null, TextUnit.Unspecified, null, TextUnit.Unspecified, TextOverflow.Clip, false, 2, 0, null, style, composer1, (dirty and 14) or 432, 24576, 114680)
        // Closes the row node that was opened before the button box.
        composer1.endNode()
        if (isTraceInProgress()) traceEventEnd()
    }
    val scope = composer1.endRestartGroup()
    if (scope != null) scope.updateScope { composer2, _ -> rowWithBack(onBack, title, composer2, changed or 1) }
}

/**
 * A 4dp rounded shape used to clip each poster image in mobileViewMorePoster.
 */
val posterSpacing = RoundedCornerShape(4.dp)
