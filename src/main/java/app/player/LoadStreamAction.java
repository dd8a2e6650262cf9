/*
 * Click action that starts loading a stream only while no load is recorded. When loadedState is
 * null, it stores a LinksPanelResolvingKey built from the request's hash and link type. It then
 * launches LoadStreamSuspendLambda in the given scope with every captured value, including
 * loadedState, loading, error and subtitle, so the coroutine works on the same state objects.
 * While loadedState is non-null, further calls return without doing anything, so repeated clicks
 * don't start parallel loads.
 */
package app.player;

import kotlinx.coroutines.BuildersKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ralvonia.tv.PlayerViewModel;

import app.home.OpenSubtitlesPlaybackContext;
import app.model.CachedLinkResult;
import app.model.HttpClient;

import java.time.format.DateTimeFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

public final class LoadStreamAction implements Function0 {
    public final CachedLinkResult request;
    public final CoroutineScope scope;
    public final MutableState loadedState;
    public final OpenSubtitlesPlaybackContext navigator;
    public final int episode;
    public final int season;
    public final boolean autoPlay;
    public final HttpClient settings;
    public final OkHttpClient httpClient;
    public final PlayerViewModel viewModel;
    public final State playerState;
    public final State position;
    public final MutableState loading;
    public final MutableState error;
    public final MutableState subtitle;

    public LoadStreamAction(CachedLinkResult request, CoroutineScope scope,
                                  MutableState loadedState, OpenSubtitlesPlaybackContext navigator,
                                  int episode, int season, boolean autoPlay,
                                  HttpClient settings, OkHttpClient httpClient,
                                  PlayerViewModel viewModel, State playerState,
                                  State position, MutableState loading, MutableState error,
                                  MutableState subtitle) {
        this.request = request;
        this.scope = scope;
        this.loadedState = loadedState;
        this.navigator = navigator;
        this.episode = episode;
        this.season = season;
        this.autoPlay = autoPlay;
        this.settings = settings;
        this.httpClient = httpClient;
        this.viewModel = viewModel;
        this.playerState = playerState;
        this.position = position;
        this.loading = loading;
        this.error = error;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke() {
        DateTimeFormatter formatter = PlaybackUtils.timeFormatter;

        // The check and the write happen on the calling thread before the launch, so a later call
        // sees the key and is skipped. Only resetting loadedState to null allows another load from
        // this action.
        if (loadedState.getValue() == null) {
            LinksPanelResolvingKey resolved =
                    new LinksPanelResolvingKey(request.hash, request.linkType);
            loadedState.setValue(resolved);

            // The null completion makes this instance a template. The coroutine machinery behind
            // launch builds the running copy through create, supplying a real completion.
            LoadStreamSuspendLambda block = new LoadStreamSuspendLambda(
                    navigator,
                    request,
                    episode,
                    season,
                    autoPlay,
                    settings,
                    httpClient,
                    viewModel,
                    playerState,
                    position,
                    loadedState,
                    loading,
                    error,
                    subtitle,
                    null
            );
            // start the stream loading coroutine in the given scope
            BuildersKt.launch$default(scope, null, null, block, 3, null);
        }
        return Unit.INSTANCE;
    }
}
