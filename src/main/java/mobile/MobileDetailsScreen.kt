package mobile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.screens.DetailsLogoOrTitle
import app.screens.detailsFacts
import app.screens.WhereToWatch
import coil.compose.AsyncImage
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.screens.VideoDetailsViewModel

/** Colours and sizes of the phone details page. */
val secondaryTextColor = Color(0xFFB3B3B8)
val accentColor = Color.White
val chipBorderColor = Color(0x66FFFFFF)
val chipShape = RoundedCornerShape(50)
val contentHorizontalPadding = 16.dp
val headerTopPadding = 12.dp
val sectionSpacing = 12.dp
val buttonHorizontalPadding = 20.dp

/**
 * The video_details route on a phone: the backdrop with a Back button, then the logo (or the
 * title), the facts line, Play, the overview, the director and the cast. A person opens their
 * titles through [onOpenPersonFilmography] (TMDB id, name and picture path; the details carry no
 * picture, so it is null). The whole cast opens in a dialog. While [isCasting] (the title plays on
 * a cast device) the cast dialog stays closed. Playback starts through [onPlay]; the route's
 * [playerViewModel] is the one the player route plays in.
 */
@Composable
fun MobileDetailsScreen(
    viewModel: VideoDetailsViewModel,
    playerViewModel: PlayerViewModel,
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onOpenPersonFilmography: (Int, String, String?) -> Unit,
    isCasting: Boolean,
    onOpenMoreEpisodes: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val item = state.item
    val meta = state.additionalMeta
    BackHandler {
        if (state.showCastDetailsOverlay) viewModel.setCastDetailsOverlayVisible(false) else onBack()
    }
    LaunchedEffect(isCasting) {
        if (isCasting) viewModel.setCastDetailsOverlayVisible(false)
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (item == null) {
            Text("Nothing selected", color = secondaryTextColor, modifier = Modifier.align(Alignment.Center))
            return@Box
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(sectionSpacing),
        ) {
            item(key = "backdrop") {
                Box(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
                    val backdrop = item.backdropUrl?.takeIf { it.isNotBlank() } ?: meta?.backdropUrl
                    if (!backdrop.isNullOrBlank()) {
                        AsyncImage(
                            model = backdrop,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    Box(
                        modifier = Modifier.fillMaxSize().background(
                            Brush.verticalGradient(listOf(Color.Transparent, Color.Black))
                        )
                    )
                }
            }
            item(key = "header") {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = contentHorizontalPadding),
                    verticalArrangement = Arrangement.spacedBy(sectionSpacing),
                ) {
                    DetailsLogoOrTitle(item, meta, 80.dp, 280.dp, 26.sp)
                    val facts = detailsFacts(item, meta)
                    if (facts.isNotEmpty()) {
                        Text(facts.joinToString("  •  "), color = secondaryTextColor, fontSize = 13.sp)
                    }
                    Button(
                        onClick = onPlay,
                        colors = ButtonDefaults.buttonColors(containerColor = accentColor, contentColor = Color.Black),
                        contentPadding = PaddingValues(horizontal = buttonHorizontalPadding, vertical = 10.dp),
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Play", fontWeight = FontWeight.SemiBold) }
                    if (item.type == "tv") {
                        OutlinedButton(onClick = onOpenMoreEpisodes, modifier = Modifier.fillMaxWidth()) {
                            Text("Episodes", color = Color.White)
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) { app.screens.DetailsWatchToggles(item, meta, Color.White) }
                    if (state.isLoadingDetails) {
                        CircularProgressIndicator(color = accentColor, modifier = Modifier.size(24.dp))
                    }
                    state.detailsError?.let { Text(it, color = Color(0xFFFFA099), fontSize = 13.sp) }
                    val overview = item.overview.ifBlank { meta?.overview.orEmpty() }
                    if (overview.isNotBlank()) {
                        Text(overview, color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp)
                    }
                }
            }
            if (meta != null) {
                val director = meta.directorName
                val directorId = meta.directorId
                if (!director.isNullOrBlank()) {
                    item(key = "director") {
                        Column(modifier = Modifier.padding(horizontal = contentHorizontalPadding)) {
                            Text("Director", color = secondaryTextColor, fontSize = 13.sp)
                            PersonChip(director, enabled = directorId != null) {
                                directorId?.let { onOpenPersonFilmography(it, director, null) }
                            }
                        }
                    }
                }
                if (meta.castMembers.isNotEmpty()) {
                    item(key = "cast") {
                        Column {
                            TextButton(
                                onClick = { viewModel.setCastDetailsOverlayVisible(true) },
                                enabled = !isCasting,
                                modifier = Modifier.padding(horizontal = contentHorizontalPadding - 12.dp),
                            ) { Text("Cast", color = secondaryTextColor, fontSize = 13.sp) }
                            LazyRow(
                                contentPadding = PaddingValues(horizontal = contentHorizontalPadding),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                items(meta.castMembers.take(12), key = { it.id }) { member ->
                                    PersonChip(member.name, enabled = true) {
                                        onOpenPersonFilmography(member.id, member.name, null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            item(key = "where-to-watch") {
                Column(modifier = Modifier.padding(horizontal = contentHorizontalPadding), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    WhereToWatch(item)
                }
            }
        }
        TextButton(
            onClick = onBack,
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(start = 8.dp, top = headerTopPadding),
        ) { Text("Back", color = Color.White) }

        if (state.showCastDetailsOverlay && !isCasting && meta != null) {
            Dialog(onDismissRequest = { viewModel.setCastDetailsOverlayVisible(false) }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF15151A))
                        .padding(contentHorizontalPadding)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(meta.title.ifBlank { item.title }, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    meta.castMembers.forEach { member ->
                        PersonChip(member.name, enabled = true) {
                            viewModel.setCastDetailsOverlayVisible(false)
                            onOpenPersonFilmography(member.id, member.name, null)
                        }
                    }
                    OutlinedButton(onClick = { viewModel.setCastDetailsOverlayVisible(false) }) { Text("Close", color = Color.White) }
                }
            }
        }
    }
}

@Composable
private fun PersonChip(name: String, enabled: Boolean, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        shape = chipShape,
        border = BorderStroke(1.dp, chipBorderColor),
    ) {
        Text(name, color = Color.White, fontSize = 13.sp, maxLines = 1)
    }
}
