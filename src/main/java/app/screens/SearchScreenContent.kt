/*
 * Builds the search route around two view models. SearchViewModel's uiState decides what shows:
 * the field row, any voice or search error, the recent searches, and then either the
 * recommendations (searchRecommendationsBrowse) while the query is blank or a LazyColumn of result
 * sections. Result posters are drawn through ResultListItem and searchBrowsePosterCell.
 * SearchRecommendationsViewModel feeds the catalog list and the five-column grid. Four
 * FocusRequesters (field, first result, selected catalog, grid) and the focusArea state are shared
 * by all these parts, so the remote's Up, Down and Left, and the return from a title's details,
 * land on a known element.
 */
@file:JvmName("SearchScreenKt")
@file:JvmMultifileClass

package app.screens

import android.app.Application
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import app.player.SeekAndGridLambda
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.autoplay.SpeechRecognizerHolder
import app.autoplay.SpeechResultListener
import app.autoplay.clearSearchHistoryItem
import app.json.MediaUtils
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.SearchRecommendationsViewModel
import com.ralvonia.tv.screens.SearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/** Where the search screen's focus is; the field's focus sets SearchField (StateUpdater kind 22). */
enum class SearchFocusArea { SearchField, Results, Recommendations }

/** A cell of a grid of titles (PreviewCellKey, VideoCellKey); GridItemContent2 (a home row, left out) draws them. */
internal sealed interface HomeCellTarget

/** A selected cell (StateUpdater kind 0, which no built or left-out file calls). */
internal typealias Selection = HomeCellTarget

/** The key a poster is found by after the details: the title's type and TMDB id ("movie-42"). */
fun restoreKey(item: HomeMetaItem): String = MediaUtils.mediaKeyDashed(item)

/** Lazy keys of the result rows' posters. */
internal object ResultListKeys {
    // Keys are restoreKey strings. Any item that is not a HomeMetaItem throws here. Two posters
    // with the same type and id in one list would share a key, and lazy lists require unique keys.
    fun keyFor(item: Any?): Any = restoreKey(item as HomeMetaItem)
}

/**
 * The search route (TV and phone): a text field (searches as typed after a pause, or at once on
 * the keyboard's search key), voice search, the recent searches while nothing is typed, then the
 * recommendations grid ([searchRecommendationsBrowse]) before a query and the result sections
 * (SectionItemsIndexedContent) after it. Kids profiles search only with the search key or button.
 */
@Composable
@JvmName("searchScreen")
fun searchScreen(
    onBack: () -> Unit,
    onOpenItem: (HomeMetaItem) -> Unit,
    isKidsProfile: Boolean,
    gradientColor: Color,
    isTv: Boolean,
    horizontalPadding: Dp = 48.dp,
) {
    // The application, not the activity, is passed on, so the factory and the speech holder hold
    // no activity context.
    val application = LocalContext.current.applicationContext as Application
    // The kids and main profiles use different keys, so each gets its own SearchViewModel in the
    // same store. The factory is only used when the instance for that key is first created.
    val viewModel: SearchViewModel = viewModel(
        key = if (isKidsProfile) "search-kids" else "search-main",
        factory = remember(application, isKidsProfile) { SearchViewModelFactory(application, isKidsProfile) },
    )
    // This uses the default key, so it is the same instance that searchRecommendationsBrowse
    // obtains with viewModel() in the same owner. Its state drives the field's Down target below.
    val recommendationsViewModel: SearchRecommendationsViewModel = viewModel()
    // The State object is kept as well as its value, because DelayedRecommendationsRefresh is
    // handed the State and can read newer values later.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val recommendations by recommendationsViewModel.uiState.collectAsState()
    // fieldFocus is attached to the text field. firstResultFocus goes to the first poster of the
    // first section, catalogFocus to the selected catalog entry, and gridFocus to the
    // recommendations grid.
    val fieldFocus = remember { FocusRequester() }
    val firstResultFocus = remember { FocusRequester() }
    val catalogFocus = remember { FocusRequester() }
    val gridFocus = remember { FocusRequester() }
    // Starts at Results, so the onEnter rule below can move focus to the first result before the
    // field has ever been focused.
    val focusArea = remember { mutableStateOf(SearchFocusArea.Results) }
    @Suppress("UNCHECKED_CAST")
    val focusAreaSetter = remember { StateUpdater(focusArea as MutableState<Any?>, 22) }
    // Empty rows are dropped, so the index no longer matches the row. For example, if only the
    // second row has items, the single section keeps the id "second" but has index 0, and it takes
    // firstResultFocus.
    val sections = listOf(
        HomeSection("first", state.firstRowTitle, state.firstRowItems),
        HomeSection("second", state.secondRowTitle, state.secondRowItems),
    ).filter { it.items.isNotEmpty() }
    // The system Back runs the same onBack as the Back button.
    BackHandler(onBack = onBack)
    // Keyed on the view model, so the collector restarts when the profile switches to the other
    // instance.
    LaunchedEffect(viewModel) { SearchHistoryCollector(viewModel)() }
    // Back from a result's details: the first result, or the opened recommendation, takes the focus.
    LaunchedEffect(Unit) {
        // Runs once when the route enters composition, on TV only. sections is read as it was at
        // that first composition. When no results show and no recommendation poster is waiting to
        // take focus back, the field gets focus.
        if (isTv && sections.isEmpty() && !recommendationsViewModel.hasPendingPosterRestore()) {
            // runCatching swallows the exception requestFocus throws if the field's requester is
            // not attached yet.
            runCatching { fieldFocus.requestFocus() }
        }
    }
    // Read here, during composition, because the effect below suspends on this lifecycle's state
    // flow.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Shared by the results LazyColumn and the effect below, which waits for its first laid-out
    // item.
    val resultsListState = rememberLazyListState()
    // Restarts whenever loading, the searched flag or either row changes, which cancels any wait
    // still pending from the previous run.
    LaunchedEffect(state.loading, state.hasSearchedWithResults, state.firstRowItems, state.secondRowItems) {
        // Once the route's entry is over (resumed), so that the leaving screen takes no focus after it.
        lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        // ... and once the results are laid out, so that the first result's requester is attached.
        snapshotFlow { resultsListState.layoutInfo.totalItemsCount > 0 }.first { it }
        // The blank-query flag is captured when the waits finish; the live uiState and focusArea
        // are passed as state objects.
        DelayedRecommendationsRefresh(state.query.isBlank(), recommendationsViewModel, firstResultFocus, uiState, focusArea).run()
    }

    // Voice search: the mic button (SpeechToggleAction) asks for the microphone; once granted,
    // the recognizer's partial results fill the field and its final result runs the search.
    val speechHolder = remember(application) { SpeechRecognizerHolder(application) }
    // Drives the Voice/Stop label and SpeechStopJob; it is set true only after startListening
    // returns without throwing.
    val isListening = remember { mutableStateOf(false) }
    val speechError = remember { mutableStateOf<String?>(null) }
    // The time of the last mic click, kept for SpeechToggleAction. It starts at 0.
    val lastSpeechStartClickMs = remember { mutableLongStateOf(0L) }
    // This callback runs with the permission result. A denial only sets the error and leaves
    // isListening unchanged.
    val microphonePermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) {
            speechError.value = "Microphone permission denied"
            return@rememberLauncherForActivityResult
        }
        runCatching {
            // Any previous recognizer is released before a new one is created, so the holder keeps
            // at most one.
            speechHolder.release()
            val recognizer = SpeechRecognizer.createSpeechRecognizer(speechHolder.context)
            // The listener's first callback shows the error text and stops listening. The second
            // stops listening and passes the final text to SearchActions kind 3. The third is
            // SearchActions kind 0.
            recognizer.setRecognitionListener(
                SpeechResultListener(
                    { message -> speechError.value = message as String; isListening.value = false },
                    { text -> isListening.value = false; SearchActions(viewModel, 3).invoke(text) },
                    SearchActions(viewModel, 0),
                )
            )
            // Stored in the holder so that the next start and the dispose effect below can release
            // it.
            speechHolder.recognizer = recognizer
            // Asks for free-form speech with partial results, so text can arrive before the final
            // result.
            recognizer.startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            )
            isListening.value = true
        }.onFailure {
            speechError.value = "Speech recognition not available"
            isListening.value = false
        }
    }
    // isAvailable() is read once, when the action is first remembered; it is not read again on
    // each click.
    val toggleSpeech = remember(speechHolder, microphonePermissionLauncher) {
        SpeechToggleAction(
            speechHolder.isAvailable(), speechHolder, microphonePermissionLauncher,
            speechError, isListening, lastSpeechStartClickMs,
        )
    }
    // Restarts SpeechStopJob each time listening turns on or off.
    LaunchedEffect(isListening.value) { SpeechStopJob(speechHolder, isListening).invoke(this) }
    // The recognizer is released when the route leaves composition or the holder changes.
    DisposableEffect(speechHolder) { onDispose { speechHolder.release() } }
    // A new query clears the voice error.
    LaunchedEffect(state.query) { (ClearStateEffect(speechError, null) as suspend CoroutineScope.() -> Unit)(this) }

    // Marks Results before opening the title, so when focus comes back to the screen, onEnter
    // sends it to the first result rather than the field. The title is also recorded as a chosen
    // search result.
    val openResult: (HomeMetaItem) -> Unit = { item ->
        focusArea.value = SearchFocusArea.Results
        viewModel.recordSearchResultSelection(item.title)
        onOpenItem(item)
    }
    // Returns a setter for one area. Both recommendation callbacks below get the Recommendations
    // setter.
    val markFocus: (SearchFocusArea) -> () -> Unit = { area -> { focusArea.value = area } }
    // TV uses the colour at 55 % opacity. Black is painted first, so the gradient always fades
    // over black.
    val background = if (isTv) {
        Brush.verticalGradient(listOf(gradientColor.copy(alpha = 0.55f), Color.Black))
    } else {
        Brush.verticalGradient(listOf(gradientColor, Color.Black))
    }

    // focusGroup makes the column a single focus group, so onEnter runs only when focus moves into
    // it from outside.
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).background(background).padding(top = 24.dp)
            .focusProperties {
                // Focus coming back into the screen (after a result's details) goes to the first result.
                onEnter = {
                    if (sections.isNotEmpty() && focusArea.value != SearchFocusArea.SearchField) firstResultFocus.requestFocus()
                }
            }
            .focusGroup(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Same action as the system Back handled above.
            TextButton(onClick = onBack) { Text("Back", color = Color.White) }
            // Text is searched as it is typed, through setQuery; the keyboard's search key runs
            // submitSearch at once.
            OutlinedTextField(
                value = state.query,
                onValueChange = { viewModel.setQuery(it) },
                singleLine = true,
                placeholder = { Text("Search movies and TV shows", color = Color.White.copy(alpha = 0.5f)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.submitSearch() }),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = Color.White,
                    unfocusedBorderColor = Color.White.copy(alpha = 0.4f),
                    cursorColor = Color.White,
                ),
                modifier = Modifier.weight(1f)
                    .focusRequester(fieldFocus)
                    .onFocusChanged(focusAreaSetter)
                    .focusProperties {
                        // The remote's Down goes from the field to the first result or poster.
                        down = when {
                            // Order matters: results win over recommendations, and the grid is the
                            // target only while the query is blank and the grid has items.
                            sections.isNotEmpty() -> firstResultFocus
                            state.query.isBlank() && recommendations.items.isNotEmpty() -> gridFocus
                            else -> FocusRequester.Default
                        }
                    },
            )
            // Runs the same submitSearch as the keyboard's search key.
            Button(
                onClick = { viewModel.submitSearch() },
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
            ) { Text("Search") }
            // The label follows isListening, which the permission callback and the speech listener
            // update.
            TextButton(onClick = { toggleSpeech.invoke() }) {
                Text(if (isListening.value) "Stop" else "Voice", color = Color.White)
            }
            // Uses isNotEmpty, unlike the isBlank checks elsewhere. A query of only spaces
            // therefore shows Clear and the recommendations together.
            if (state.query.isNotEmpty()) {
                TextButton(onClick = { viewModel.clearQuery() }) { Text("Clear", color = Color.White) }
            }
        }
        // Shows the voice error until the next query change clears it.
        speechError.value?.let { message ->
            Text(message, color = Color(0xFFFFA099), modifier = Modifier.padding(horizontal = horizontalPadding))
        }
        // Recent searches show only while the query is blank and at least one title is stored.
        if (state.query.isBlank() && state.searchHistoryTitles.isNotEmpty()) {
            Column(modifier = Modifier.padding(horizontal = horizontalPadding, vertical = 8.dp)) {
                Text("Recent searches", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each chip sets the field to its title and then submits it, so a chip works
                    // as a typed query followed by the search key.
                    items(state.searchHistoryTitles) { title ->
                        Button(
                            onClick = {
                                viewModel.setQuery(title)
                                viewModel.submitSearch()
                            },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White.copy(alpha = 0.12f),
                                contentColor = Color.White,
                            ),
                        ) { Text(title) }
                    }
                    // A fixed key keeps this trailing item apart from the title chips.
                    item(key = "clear-search-history") {
                        // clearSearchHistoryItem returns composable content, which is invoked here
                        // with this item scope and 0.
                        clearSearchHistoryItem(SearchClearAction(viewModel, 0)::invoke)(this, 0)
                    }
                }
            }
        }
        // The spinner sits above the results and does not replace them.
        if (state.loading) {
            Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White)
            }
        }
        state.error?.let { message ->
            Text(message, color = Color(0xFFFFA099), modifier = Modifier.padding(horizontal = horizontalPadding))
        }
        // Shown only for a non-blank query with no results, no error and no load running. Kids
        // profiles see the prompt to press Search, since their typing does not run a search.
        if (!state.loading && state.error == null && state.query.isNotBlank() && !state.hasSearchedWithResults && sections.isEmpty()) {
            Text(
                if (isKidsProfile) "Press Search to find titles" else "No results yet",
                color = Color.White.copy(alpha = 0.6f),
                modifier = Modifier.padding(horizontal = horizontalPadding),
            )
        }
        // A blank query shows the recommendations; any other query shows the result sections.
        if (state.query.isBlank()) {
            searchRecommendationsBrowse(
                isKidsProfile, openResult,
                Modifier.weight(1f).padding(horizontal = horizontalPadding),
                catalogFocus, gridFocus, fieldFocus,
                { entry -> recommendationsViewModel.selectCatalog(entry as SearchRecommendationEntry) },
                markFocus(SearchFocusArea.Recommendations), markFocus(SearchFocusArea.Recommendations),
            )
        } else {
            // Rebuilt on each recomposition, so it always holds the current sections.
            val sectionContent = SectionItemsIndexedContent(
                sections, horizontalPadding.value, resultsListState, firstResultFocus, fieldFocus,
                { item -> openResult(item as HomeMetaItem) }, markFocus(SearchFocusArea.Results),
            )
            // Uses the list state that the focus effect above waits on.
            LazyColumn(
                state = resultsListState,
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(top = 8.dp, bottom = 32.dp),
            ) {
                // Keys are the section ids "first" and "second", so a section keeps its item when
                // the other one disappears.
                items(sections.size, key = { sections[it].id }) { index ->
                    sectionContent.invoke(this, index, currentComposer, 0)
                }
            }
        }
    }
}

/**
 * One result section's row of posters: the first section's first poster takes [firstResultFocus]
 * and its posters go Up to [fieldFocus]. [spacing] (dp) pads the row's ends.
 */
@Composable
fun searchResultsSectionLazyRow(
    section: HomeSection,
    index: Int,
    spacing: Float,
    listState: LazyListState,
    firstResultFocus: FocusRequester,
    fieldFocus: FocusRequester,
    onOpen: (Any?) -> Unit,
    onFocused: () -> Unit,
) {
    // Requested by nothing here. Only the first section's first poster uses the shared
    // firstResultFocus.
    val ownFirstFocus = remember { FocusRequester() }
    // Up from the first section's posters goes to the field; the other sections use Compose's
    // default Up. The 12 is passed on as the spacing.
    LazyRow(
        contentPadding = PaddingValues(horizontal = spacing.dp),
        content = ResultListBuilder(
            section.items, 12f, listState,
            if (index == 0) firstResultFocus else ownFirstFocus,
            if (index == 0) fieldFocus else FocusRequester.Default,
            onOpen, onFocused,
        ),
    )
}

/** One poster of a result row ([ResultListBuilder]): opens with [onSelect], reports its focus to [callback]. */
@Composable
internal fun ResultListItem(
    item: Any?,
    spacing: Float,
    listState: LazyListState,
    firstFocusRequester: FocusRequester,
    secondFocusRequester: FocusRequester,
    onSelect: (Any?) -> Unit,
    callback: () -> Unit,
    index: Int,
) {
    // Any item that is not a HomeMetaItem throws here.
    val metaItem = item as HomeMetaItem
    // The caller's 150 dp width comes before the cell's own 140 dp, and the earlier fixed width
    // wins, so a result poster is 150 by 225 dp, with spacing added on its right. onFocusChanged
    // comes before the cell's clickable, so it sees that element's focus.
    searchBrowsePosterCell(
        item = metaItem,
        onClick = { onSelect(metaItem) },
        modifier = Modifier
            .padding(end = spacing.dp)
            .width(posterWidthLarge.dp)
            .aspectRatio(2f / 3f)
            .focusProperties { up = secondFocusRequester }
            .onFocusChanged { if (it.isFocused) callback() },
        focusRequester = if (index == 0) firstFocusRequester else null,
    )
}

/**
 * The recommendations before a query: the catalog list (SourceListRepository's entries) beside a
 * grid of five posters a line (its items SeekAndGridLambda kind 1: SearchItemsIndexedContent and a footer while
 * the next page loads), paged as it scrolls. Left from the
 * grid's first column goes to the selected catalog ([catalogFocus]), or the field ([fieldFocus]);
 * [gridFocus] is the grid's. After the details, the opened poster takes the focus again
 * (PosterRestoreCoroutine).
 */
@Composable
@Suppress("UNCHECKED_CAST")
fun searchRecommendationsBrowse(
    kidsCatalogFriendlyOnly: Boolean,
    onOpenItem: (HomeMetaItem) -> Unit,
    modifier: Modifier,
    catalogFocus: FocusRequester,
    gridFocus: FocusRequester,
    fieldFocus: FocusRequester,
    onCatalogClick: (Any?) -> Unit,
    onGridFocus: () -> Unit,
    onCatalogFocus: () -> Unit,
) {
    // This is the same default-key instance that searchScreen reads for its Down target.
    val viewModel: SearchRecommendationsViewModel = viewModel()
    val uiState = viewModel.uiState.collectAsState()
    // collectAsState starts from each StateFlow's current value, so the first frame already has
    // the lists.
    val local by (SourceListRepository.localSources as StateFlow<List<SearchRecommendationEntry>>).collectAsState()
    val remote by (SourceListRepository.remoteSources as StateFlow<List<SearchRecommendationEntry>>).collectAsState()
    // Local entries come first, and a remote entry is added only if no local entry has its id. For
    // example, local [a, b] and remote [b, c] give [a, b, c]. A new state object is created
    // whenever either list changes.
    val catalogList = remember(local, remote) { mutableStateOf(local + remote.filter { entry -> local.none { it.id == entry.id } }) }
    val catalogListState = rememberLazyListState()
    val gridState = rememberLazyGridState()
    // A plain map keyed by string and shared with the grid content and PosterRestoreCoroutine.
    // Writing to it causes no recomposition.
    val posterFocus = remember { HashMap<String, FocusRequester>() }
    val scope = rememberCoroutineScope()
    // Restarts when the kids flag or the merged catalog list changes.
    LaunchedEffect(kidsCatalogFriendlyOnly, catalogList.value) {
        (InitRecommendationsEffect(viewModel, kidsCatalogFriendlyOnly, catalogList, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    LaunchedEffect(Unit) { PosterRestoreCoroutine(viewModel, gridState, posterFocus).run() }
    // The next page loads when the grid's last lines show.
    LaunchedEffect(gridState) {
        // Fires once the last visible index is within the last ten items. For example, with 60
        // items, index 50 triggers loadMore. An empty grid gives -1, which the filter drops. Each
        // new last index in that range calls loadMore again.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .filter { it >= 0 && it >= gridState.layoutInfo.totalItemsCount - 10 }
            .collect { viewModel.loadMore() }
    }
    val state = uiState.value
    // The effects above are already running, so loading starts even while nothing is drawn.
    if (state.catalogs.isEmpty() && state.items.isEmpty()) return
    // Rebuilt on each recomposition. It gets the State object, not a value, so it reads the newest
    // items.
    val gridContent = SeekAndGridLambda(
        uiState, posterFocus, onGridFocus, scope, catalogFocus, fieldFocus, catalogListState, viewModel,
        onOpenItem as (Any?) -> Unit,
    )
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        LazyColumn(state = catalogListState, modifier = Modifier.width(200.dp).fillMaxHeight()) {
            // Lazy keys must be unique, so catalog ids must not repeat in state.catalogs.
            itemsIndexed(state.catalogs, key = { _, entry -> entry.id }) { _, entry ->
                val selected = entry.id == state.selected?.id
                // Only the selected entry carries catalogFocus. onFocusChanged comes before
                // clickable so it sees that element's focus, and the background comes before the
                // padding so it fills the whole entry.
                Text(
                    entry.title,
                    color = itemTextColor,
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (selected) Modifier.focusRequester(catalogFocus) else Modifier)
                        .onFocusChanged { if (it.isFocused) onCatalogFocus() }
                        .background(if (selected) selectedBackground else Color.Transparent, itemShape)
                        .clickable { onCatalogClick(entry) }
                        .padding(itemPadding),
                )
            }
        }
        // Fixed(5) gives five columns. gridFocus sits on the whole grid and is the field's Down
        // target while the query is blank.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            state = gridState,
            modifier = Modifier.weight(1f).focusRequester(gridFocus),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = gridContent,
        )
    }
}
