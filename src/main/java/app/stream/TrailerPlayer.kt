/*
 * Plays a muted-or-not trailer for a validated video id inside a cropped, width-driven PlayerView.
 * One remembered ExoPlayer lives for the composable's lifetime. Keyed effects split the work: one
 * resolves the id into a stream source through YoutubeExtractor, one turns that source into a
 * MediaSource and starts playback, and others pause on lifecycle changes, apply volume and attach
 * the view. The effects talk through three shared states: the current id, the resolved source and
 * the PlayerView, while callbacks are read through updated states so the single listener never
 * holds stale lambdas.
 */
package app.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

@Composable
fun TrailerPlayer(
    videoId: String?,
    muted: Boolean,
    onPlayingChange: (Boolean) -> Unit,
    modifier: Modifier,
    onFirstFrame: () -> Unit
) {
    val context = LocalContext.current
    val playingChangeState = rememberUpdatedState(newValue = onPlayingChange)
    val firstFrameState = rememberUpdatedState(newValue = onFirstFrame)
    val mutedState = rememberUpdatedState(newValue = muted)
    // Filled by AndroidView's update block, so it stays null until the view exists.
    val playerViewState = remember { mutableStateOf<PlayerView?>(value = null) }
    val sourceState = remember { mutableStateOf<StreamSource?>(value = null) }
    val videoUrlState = remember { mutableStateOf<String?>(value = null) }
    // OkHttp stack that sends YouTube's Referer and Origin headers with every request.
    val dataSourceFactory = remember {
        DefaultDataSource.Factory(
            context,
            OkHttpDataSource.Factory(
                OkHttpClient.Builder()
                    .connectTimeout(12, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build()
            )
                .setUserAgent("com.google.android.youtube/20.03.38 (Linux; U; Android 14) gzip")
                .setDefaultRequestProperties(
                    mapOf(
                        "Referer" to "https://www.youtube.com/",
                        "Origin" to "https://www.youtube.com/".trimEnd('/')
                    )
                )
        )
    }
    val activityStopped = rememberActivityStopped()
    val player = remember {
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
            .apply {
                // Playback starts as soon as a prepared source is ready; each trailer plays once.
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_OFF
                volume = if (mutedState.value) 0f else 1f
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val lifecycleState = lifecycle.currentStateAsState()
    val resumed = lifecycleState.value.isAtLeast(state = Lifecycle.State.RESUMED)
    // Re-keyed on source and id so that a source arriving while the activity is stopped is paused
    // again and reported as not playing.
    LaunchedEffect(activityStopped, sourceState.value, videoUrlState.value) {
        if (activityStopped) {
            player.pause()
            playingChangeState.value(false)
        }
    }
    LaunchedEffect(resumed) {
        // Only pauses; playback restarts through the loader effect below, which is keyed on
        // resumed and rebuilds the source from the start.
        if (!resumed) player.pause()
    }
    // The player is remembered, so this runs once; leaving composition releases it, after which it
    // must not be used.
    DisposableEffect(player) {
        player.addListener(
            PlayerEventListener(
                onPlayingChangeState = playingChangeState,
                onFirstFrameState = firstFrameState,
                playerViewState = playerViewState
            )
        )
        onDispose {
            player.release()
        }
    }
    LaunchedEffect(muted) {
        player.volume = if (mutedState.value) 0f else 1f
    }
    // The second key never changes, so only a new videoId restarts the fetch and cancels the one
    // in flight.
    LaunchedEffect(videoId, ClientType.Full) {
        val id = videoId?.takeIf { videoId ->
            VideoIdPatterns.VIDEO_ID_PATTERN.matches(videoId)
        }
        // A null or malformed id clears everything and stops playback.
        if (id == null) {
            videoUrlState.value = null
            sourceState.value = null
            player.stop()
            player.clearMediaItems()
            playingChangeState.value(false)
            return@LaunchedEffect
        }
        // The same id with a source already loaded needs no new fetch.
        if (id == videoUrlState.value && sourceState.value != null) return@LaunchedEffect
        videoUrlState.value = id
        // Clearing the source makes the loader effect return early, so the previous media keeps
        // going until the new source arrives.
        sourceState.value = null
        playingChangeState.value(false)
        YoutubeExtractor.fetchStreams(id, ClientType.Full).fold(
            onSuccess = {
                if (videoUrlState.value == id) {
                    sourceState.value = it
                }
            },
            onFailure = {
                if (videoUrlState.value == id) {
                    // Clearing the id as well lets a later composition with the same id pass the
                    // check above and fetch again.
                    videoUrlState.value = null
                    player.stop()
                    player.clearMediaItems()
                    playingChangeState.value(false)
                }
            }
        )
    }
    LaunchedEffect(sourceState.value, videoUrlState.value, resumed) {
        // Rebuilding is deferred until resumed; becoming resumed re-runs this and starts the
        // trailer over.
        if (!resumed) return@LaunchedEffect
        val source = sourceState.value ?: return@LaunchedEffect
        videoUrlState.value ?: return@LaunchedEffect
        val mediaSource: MediaSource = when (source) {
            is ProgressiveStream -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(source.url))

            is DashAvStream -> {
                // Video and audio are built as separate DASH sources from one factory and merged
                // so they play as a single item, with the true flag adjusting their period time
                // offsets to line up.
                val factory = DashMediaSource.Factory(dataSourceFactory)
                MergingMediaSource(
                    true,
                    factory.createMediaSource(
                        source.video.streamUrlBytes(),
                        MediaItem.fromUri(source.video.url)
                    ),
                    factory.createMediaSource(
                        source.audio.streamUrlBytes(),
                        MediaItem.fromUri(source.audio.url)
                    )
                )
            }
        }
        // Old media is stopped and cleared before the new one is set, and prepare must come before
        // play.
        player.stop()
        player.clearMediaItems()
        player.setMediaSource(mediaSource)
        player.prepare()
        // Mute may have changed while the source was loading.
        player.volume = if (mutedState.value) 0f else 1f
        if (!activityStopped) player.play()
        playerViewState.value?.prepareView()
    }
    LaunchedEffect(playerViewState.value, sourceState.value, videoUrlState.value) {
        // Covers a view that appears after the source has loaded, re-attaching the player and
        // layout.
        val view = playerViewState.value ?: return@LaunchedEffect
        if (sourceState.value != null && videoUrlState.value != null) {
            view.player = player
            view.prepareView()
        }
    }
    AndroidView(
        factory = { viewContext ->
            PlayerView(viewContext).also {
                it.useController = false
                it.player = player
                it.prepareView()
            }
        },
        modifier = modifier
            .clipToBounds()
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Places the view at its own measured size; clipToBounds crops anything
                // prepareView makes taller.
                layout(placeable.width, placeable.height) { placeable.place(0, 0) }
            },
        update = { view ->
            playerViewState.value = view
            view.player = player
            view.prepareView()
        }
    )
}

fun PlayerView.prepareView() {
    setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
    // Posted so measuredWidth is known after layout; a width of 1080 gives 1080 * 9 / 16 = 607 by
    // integer division, and zoom mode crops the video to fill that box.
    post { updateLayoutParams { height = measuredWidth * 9 / 16 } }
}
