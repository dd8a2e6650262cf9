/*
 * Builds two composable content lambdas: one draws the player screen, the other an app update
 * prompt. The player lambda places PlayerOverlay on a black full-screen box, built from media
 * details, and can place a subtitle search dialog on top. The update lambda turns an UpdateUiState
 * into a status line, changelog, progress bar, permission hint and a row of buttons. Both read
 * their MutableState and State parameters through .value during composition, so a change the
 * caller makes to those holders recomposes the lambda. In the update dialog, the FocusRequesters
 * passed in are attached to buttons and also handed to focus-property objects that link those
 * buttons together.
 */
package app.player

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.media3.exoplayer.ExoPlayer
import com.ralvonia.tv.PlayerViewModel
import media.MediaDetails
import overlay.CloseFocusProperties
import overlay.PlayerOverlay
import app.home.SettingsState
import theme.AccentColor
import app.update.UpdateUiState
import widgets.DialogButton
import widgets.SubtitleSearchDialog

internal fun videoPlayerExoSessionContent(
    media: MediaDetails?,
    headerText: String?,
    controlsVisible: Boolean,
    viewModel: PlayerViewModel,
    context: Context,
    player: ExoPlayer,
    audioTrackIndex: MutableState<Int?>,
    subtitleTrackIndex: MutableState<Int?>,
    trackMenuVisible: MutableState<Boolean>,
    subtitleSearchVisible: MutableState<Boolean>,
    settingsState: State<SettingsState>,
): @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black, RectangleShape)) {
        // The lambda throws a NullPointerException if media is still null when it first composes,
        // so callers must only show it once details are loaded.
        val details = media!!
        // For example, a rating of 7.45 becomes 74 because toInt truncates, 12.0 is clamped to
        // 100, and 0 or below gives null.
        val rating = details.rating
        // Rating is shown as a 0..100 score; no score when the rating is missing.
        val ratingPercent = if (rating > 0.0) (rating * 10).toInt().coerceIn(0, 100) else null
        // Blank or whitespace-only overviews become null, so PlayerOverlay receives either real
        // text or nothing.
        val overview = details.overview?.takeIf { !it.isBlank() }
        val extras = details.extras ?: emptyMap()
        // A header that is empty after trimming is passed as null.
        val header = headerText?.trim()?.takeIf { it.length > 0 }
        // These remember calls have no keys, so each action is built once per composition position
        // and keeps the holder it was first given.
        val onTrackMenuOpen = remember { StateAction(trackMenuVisible, 11) }
        val onTrackMenuClose = remember { StateAction(trackMenuVisible, 12) }
        // The session task is rebuilt only when context, viewModel or player changes.
        val sessionTask = remember(context, viewModel, player) {
            PlayerSessionTask(context, viewModel, player, null)
        }
        val onOpenSubtitleSearch = remember { StateAction(subtitleSearchVisible, 13) }
        // Reading the track index values here ties this composition to those holders, so a track
        // change recomposes the overlay.
        PlayerOverlay(
            details.title,
            details.subtitle,
            details.rating,
            ratingPercent,
            overview,
            extras,
            header,
            details.type,
            controlsVisible,
            audioTrackIndex.value,
            subtitleTrackIndex.value,
            viewModel,
            onTrackMenuOpen,
            onTrackMenuClose,
            sessionTask,
            onSearchSubtitles = onOpenSubtitleSearch,
        )
        // The dialog is emitted after the overlay in the same Box and given zIndex 950, which
        // places it above the overlay.
        if (subtitleSearchVisible.value) {
            val language = settingsState.value.preferences.subtitleLanguage
            // Because this remember sits inside the if, its value is dropped when the dialog hides
            // and built again the next time it opens.
            val onDismiss = remember { StateAction(subtitleSearchVisible, 14) }
            SubtitleSearchDialog(
                details.title,
                details.type,
                details.externalId,
                language,
                onDismiss,
                Modifier.fillMaxSize().zIndex(950f),
            )
        }
    }
}

/**
 * installAction is the click handler of the Close button, and closeAction is that button's
 * FocusRequester; updateState and secondaryState are the requesters of the second and third
 * buttons.
 */
internal fun updatePromptDialogContent(
    state: UpdateUiState,
    isLPay: Boolean,
    installAction: () -> Unit,
    closeAction: FocusRequester,
    installSearchAction: () -> Unit,
    updateState: FocusRequester,
    downloadAction: () -> Unit,
    skipAction: () -> Unit,
    dismiss: () -> Unit,
    secondaryState: FocusRequester,
    enabledState: MutableState<Boolean>,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.72f), RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(520.dp)
                .fillMaxWidth(0.9f)
                .background(Color(0xFF1A1A1A), RoundedCornerShape(12.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                "App update",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            // error holds state.release, checking is true while a download runs, and dowl is the
            // downloaded file, if any.
            val error = state.release
            val checking = state.downloading
            val dowl = state.downloadedFile
            // An explicit message wins; otherwise the text follows the update progress.
            val msg =
                state.message ?: when {
                    // The cases are tested in order. A downloaded file shows the completion text
                    // even if a release is also set. A release with updateAvailable false shows
                    // the latest-version text. A release that is available, not downloading and
                    // not downloaded shows its summary. With no release and no other case, the
                    // text is empty.
                    state.checkingForUpdates -> "Checking for updates…"
                    dowl != null -> "Download complete. Install when ready."
                    error != null && !state.updateAvailable -> "You're on the latest version."
                    checking -> "Downloading update…"
                    else -> error?.summary ?: ""
                }
            // An empty or blank message, such as when no release is known, hides the status line
            // entirely.
            if (!msg.isBlank()) {
                Text(
                    msg,
                    color = Color(0xFFB0B0B0),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            val changelog = error?.changelog?.takeIf { !it.isBlank() }
            // The changelog is hidden during a download; otherwise it scrolls inside a box at most
            // 180dp tall.
            if (!checking && changelog != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 180.dp)
                        .verticalScroll(rememberScrollState()),
                ) {
                    Text(
                        changelog,
                        color = Color(0xFF9A9A9A),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            if (checking) {
                // A null progress counts as 0, and values are clamped to 0..1, then animated over
                // 180 ms so jumps between reports look smooth.
                val progress by animateFloatAsState(
                    targetValue = (state.progress ?: 0f).coerceIn(0f, 1f),
                    animationSpec = tween(durationMillis = 180),
                    label = "downloadProgress",
                )
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth(),
                    color = AccentColor,
                    trackColor = Color(0xFF333333),
                )
            }
            val needsPermission = state.needsInstallPermission
            if (needsPermission) {
                Text(
                    "Allow installs from this app in Settings, then return here to install.",
                    color = Color(0xFFB0B0B0),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Buttons are right-aligned with 10dp gaps, and Close is always the leftmost.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // canRetry is true only for isLPay with no downloaded file and no permission
                // needed. canCheck is true exactly when one of the branches below adds a button
                // next to Close.
                val canRetry = isLPay && dowl == null && !needsPermission
                val canCheck = needsPermission || dowl != null || isLPay
                // The focus properties are remembered with canCheck and canRetry as keys, so they
                // rebuild when the set of neighbouring buttons changes.
                DialogButton(
                    text = "Close",
                    onClick = installAction,
                    modifier = Modifier
                        .focusRequester(closeAction)
                        .focusProperties(
                            remember(canCheck, canRetry) {
                                CloseFocusProperties(closeAction, canCheck, canRetry, updateState)
                            },
                        ),
                )
                // At most one primary button appears: needing permission wins over a downloaded
                // file, which wins over the download button.
                if (needsPermission) {
                    DialogButton(
                        text = "Open settings",
                        onClick = installSearchAction,
                        modifier = Modifier
                            .focusRequester(updateState)
                            .focusProperties(remember { FocusNeighbors(closeAction, updateState, 6) }),
                    )
                } else if (dowl != null) {
                    // Reading enabledState here makes the Install button recompose when the caller
                    // toggles it.
                    val enabled = enabledState.value
                    DialogButton(
                        text = "Install",
                        onClick = downloadAction,
                        modifier = Modifier
                            .focusRequester(updateState)
                            .focusProperties(remember { FocusNeighbors(closeAction, updateState, 7) }),
                        enabled = enabled,
                    )
                } else if (isLPay) {
                    // While downloading, the button shows a progress label and is disabled, so a
                    // second download cannot be started.
                    DialogButton(
                        text = if (checking) "Downloading…" else "Download",
                        onClick = skipAction,
                        modifier = Modifier
                            .focusRequester(updateState)
                            .focusProperties(
                                remember(canRetry) {
                                    // Rebuilt only when canRetry changes, because its neighbour
                                    // set depends on whether the Skip version button exists.
                                    ConditionalFocusNeighbors(closeAction, canRetry, secondaryState, updateState, 1)
                                },
                            ),
                        enabled = !checking,
                    )
                    if (canRetry) {
                        // Skip version uses secondaryState as its requester, the same one handed
                        // to the Download button's focus properties.
                        DialogButton(
                            text = "Skip version",
                            onClick = dismiss,
                            modifier = Modifier
                                .focusRequester(secondaryState)
                                .focusProperties(remember { FocusNeighbors(updateState, secondaryState, 8) }),
                        )
                    }
                }
            }
        }
    }
}
