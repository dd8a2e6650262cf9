package app.screens

import android.app.Application
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.autoplay.SpeechRecognizerHolder
import app.autoplay.SpeechResultListener
import app.autoplay.clearSearchHistoryItem
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.SearchViewModel

/**
 * The search route on TV: a text field (searches as typed after a pause, or at once on the
 * keyboard's search key), the search history while nothing is typed, and two rows of results,
 * the better-scored group first. The background fades from the home hero's colour to black.
 */
@Composable
fun TvRouteScreen(
    onBack: () -> Unit,
    onOpenItem: (HomeMetaItem) -> Unit,
    isKidsProfile: Boolean,
    gradientColor: Color,
) {
    SearchRouteContent(
        onBack = onBack,
        onOpenItem = onOpenItem,
        isKidsProfile = isKidsProfile,
        background = Brush.verticalGradient(listOf(gradientColor.copy(alpha = 0.55f), Color.Black)),
        posterWidth = 120.dp,
        horizontalPadding = 48.dp,
    )
}

/**
 * Search content shared by the TV route screen and the phone one ([app.phone.MobileRouteScreen]).
 * Kids profiles get no as-you-type search: they search with the keyboard's search key or the
 * Search button.
 */
@Composable
fun SearchRouteContent(
    onBack: () -> Unit,
    onOpenItem: (HomeMetaItem) -> Unit,
    isKidsProfile: Boolean,
    background: Brush,
    posterWidth: Dp,
    horizontalPadding: Dp,
) {
    val application = LocalContext.current.applicationContext as Application
    val viewModel: SearchViewModel = viewModel(
        key = if (isKidsProfile) "search-kids" else "search-main",
        factory = remember(application, isKidsProfile) { SearchViewModelFactory(application, isKidsProfile) },
    )
    val state by viewModel.uiState.collectAsState()
    val fieldFocus = remember { FocusRequester() }
    BackHandler(onBack = onBack)
    LaunchedEffect(Unit) { runCatching { fieldFocus.requestFocus() } }

    // Voice search: the mic button (SpeechToggleAction) asks for the microphone; once granted,
    // the recognizer's partial results fill the field and its final result runs the search.
    val speechHolder = remember(application) { SpeechRecognizerHolder(application) }
    val isListening = remember { mutableStateOf(false) }
    val speechError = remember { mutableStateOf<String?>(null) }
    val lastSpeechStartClickMs = remember { mutableLongStateOf(0L) }
    val microphonePermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) {
            speechError.value = "Microphone permission denied"
            return@rememberLauncherForActivityResult
        }
        runCatching {
            speechHolder.release()
            val recognizer = SpeechRecognizer.createSpeechRecognizer(speechHolder.context)
            recognizer.setRecognitionListener(
                SpeechResultListener(
                    { message -> speechError.value = message as String; isListening.value = false },
                    { text -> isListening.value = false; SearchActions(viewModel, 3).invoke(text) },
                    SearchActions(viewModel, 0),
                )
            )
            speechHolder.recognizer = recognizer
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
    val toggleSpeech = remember(speechHolder, microphonePermissionLauncher) {
        SpeechToggleAction(
            speechHolder.isAvailable(), speechHolder, microphonePermissionLauncher,
            speechError, isListening, lastSpeechStartClickMs,
        )
    }
    LaunchedEffect(isListening.value) { SpeechStopJob(speechHolder, isListening).invoke(this) }
    DisposableEffect(speechHolder) { onDispose { speechHolder.release() } }

    val openResult: (HomeMetaItem) -> Unit = { item ->
        viewModel.recordSearchResultSelection(item.title)
        onOpenItem(item)
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black).background(background)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 24.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    TextButton(onClick = onBack) { Text("Back", color = Color.White) }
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
                        modifier = Modifier.weight(1f).focusRequester(fieldFocus),
                    )
                    Button(
                        onClick = { viewModel.submitSearch() },
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
                    ) { Text("Search") }
                    TextButton(onClick = { toggleSpeech.invoke() }) {
                        Text(if (isListening.value) "Stop" else "Voice", color = Color.White)
                    }
                    if (state.query.isNotEmpty()) {
                        TextButton(onClick = { viewModel.clearQuery() }) { Text("Clear", color = Color.White) }
                    }
                }
            }
            speechError.value?.let { message ->
                item {
                    Text(message, color = Color(0xFFFFA099), modifier = Modifier.padding(horizontal = horizontalPadding))
                }
            }
            if (state.query.isBlank() && state.searchHistoryTitles.isNotEmpty()) {
                item {
                    Column(modifier = Modifier.padding(horizontal = horizontalPadding)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                "Recent searches",
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.weight(1f),
                            )
                        }
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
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
                            item(key = "clear-search-history") {
                                clearSearchHistoryItem(SearchClearAction(viewModel, 0)::invoke)(this, 0)
                            }
                        }
                    }
                }
            }
            if (state.loading) {
                item {
                    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = Color.White)
                    }
                }
            }
            state.error?.let { message ->
                item {
                    Text(message, color = Color(0xFFFFA099), modifier = Modifier.padding(horizontal = horizontalPadding))
                }
            }
            if (!state.loading && state.error == null && state.query.isNotBlank() &&
                !state.hasSearchedWithResults && state.firstRowItems.isEmpty() && state.secondRowItems.isEmpty()
            ) {
                item {
                    Text(
                        if (isKidsProfile) "Press Search to find titles" else "No results yet",
                        color = Color.White.copy(alpha = 0.6f),
                        modifier = Modifier.padding(horizontal = horizontalPadding),
                    )
                }
            }
            listOf(state.firstRowTitle to state.firstRowItems, state.secondRowTitle to state.secondRowItems)
                .filter { (_, rowItems) -> rowItems.isNotEmpty() }
                .forEach { (rowTitle, rowItems) ->
                    item(key = "row-$rowTitle") {
                        Column {
                            Text(
                                rowTitle,
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = 8.dp),
                            )
                            LazyRow(
                                contentPadding = PaddingValues(horizontal = horizontalPadding),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                items(rowItems, key = { it.id }) { item ->
                                    TitlePosterCard(item, posterWidth, onClick = { openResult(item) }, showTitle = true)
                                }
                            }
                        }
                    }
                }
        }
    }
}
